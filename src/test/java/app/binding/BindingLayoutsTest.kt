package app.binding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import com.allanex.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Every view binding in the build inflates its layout and finds each view it binds. */
@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {
    @Test
    fun everyBindingFindsItsViews() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        val failures = listOf("app/binding", "binding", "databinding").flatMap { dir ->
            File("target/classes/$dir").list()!!.filter { it.endsWith("Binding.class") }.mapNotNull { file ->
                val type = Class.forName(dir.replace('/', '.') + "." + file.removeSuffix(".class"))
                val inflate = type.methods.firstOrNull { it.name == "inflate" && it.parameterCount == 1 } ?: return@mapNotNull null
                runCatching { inflate.invoke(null, inflater) }.exceptionOrNull()?.let { "${type.simpleName}: ${it.cause ?: it}" }
            }
        }
        assertEquals(emptyList<String>(), failures)
    }
}
