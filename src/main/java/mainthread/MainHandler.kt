/*
 * Creates a main-looper Handler, asynchronous where possible, when this file's class loads, and
 * wraps it in HandlerContext as mainDispatcher. createHandler uses Handler.createAsync through
 * reflection on API 28 and above. Below that it uses the three-argument constructor that takes an
 * async flag, and it falls back to a plain Handler when that constructor is absent or when async
 * is false.
 */
@file:JvmName("MainHandler")

package mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

@Volatile
private var choreographer : Choreographer? = null

/**
 * If creation throws any Throwable, this stays null, so readers must cope with a missing
 * dispatcher.
 */
@JvmField
val mainDispatcher : MainDispatcher? = try {
    HandlerContext(createHandler(Looper.getMainLooper(),true))
}catch (e : Throwable){
    null
}

fun createHandler(looper : Looper, async : Boolean) : Handler {
    return if (async) {
        if (Build.VERSION.SDK_INT >= 28) {
            val createAsync = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            createAsync.invoke(null, looper) as Handler
        } else {
            try {
                val clazz = Handler::class.java
                val constructor =
                    clazz.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType
                    )
                constructor.newInstance(looper, null, true)
            } catch (e: NoSuchMethodException) {
                Handler(looper)
            }
        }
    } else {
        Handler(looper)
    }
}
