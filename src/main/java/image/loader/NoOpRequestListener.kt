package image.loader

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException
import m2.i_2

/**
 * Both callbacks return false and do nothing else; open so subclasses override just one.
 */
open class NoOpRequestListener : l2.e_2<Drawable> {
    override fun a(
        error: GlideException?,
        model: Any?,
        target: i_2<Drawable>?,
        isFirstResource: Boolean,
    ): Boolean = false

    override fun b(
        resource: Drawable?,
        model: Any?,
        target: i_2<Drawable>?,
        dataSource: t1.a_2?,
        isFirstResource: Boolean,
    ): Boolean = false
}
