package image.loader

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.widget.ImageView
import com.bumptech.glide.load.engine.j_2
import com.allanex.R
import image.svg.SoftwareLayerSetter

class ImageLoader(private val context: Context) {
    fun loadResource(
        resId: Int,
        target: ImageView,
    ) {
        q1.e_2
            .t(context)
            .s(resId)
            .h()
            .V(R.drawable.S)
            .g(j_2.d)
            .A0(NoOpRequestListener())
            .y0(target)
    }

    fun loadWithProgress(
        url: String,
        listener: ProgressListener,
    ) {
        // Must precede the request, because ProgressResponseBody looks the listener up when the
        // body is created.
        ProgressInterceptor.addListener(url, listener)

        // The result goes to DrawableTarget, which calls onReady and then unregisters the URL.
        q1.e_2
            .t(context)
            .t(url)
            .h()
            .V(R.mipmap.P1)
            .g(j_2.d)
            .v0(DrawableTarget(listener, url))
    }

    fun loadSvg(
        url: String,
        target: ImageView,
        listener: ProgressListener,
    ) {
        q1.e_2
            .t(context)
            .d(PictureDrawable::class.java)
            .H0(e2.c_2.j())
            .A0(SoftwareLayerSetter(listener))
            .E0(url)
            .y0(target)
    }

    private class DrawableTarget(
        private val listener: ProgressListener,
        private val url: String,
    ) : m2.c_2<Drawable>() {
        override fun l(
            resource: Drawable,
            transition: n2.d_2<in Drawable>?,
        ) {
            // The listener is removed only after onReady, so progress and completion reach the
            // same listener.
            listener.onReady(resource, resource.intrinsicWidth, resource.intrinsicHeight)
            ProgressInterceptor.removeListener(url)
        }

        override fun i(resource: Drawable?) {
            // no-op
        }
    }
}
