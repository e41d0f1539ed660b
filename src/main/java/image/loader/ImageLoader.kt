/*
 * Starts Glide loads for a context: a drawable resource into an ImageView, a URL whose download
 * progress and result go to a ProgressListener, and an SVG URL decoded as a PictureDrawable with a
 * cross-fade. For progress loads the listener is first stored in ProgressInterceptor's shared URL
 * map. The private DrawableTarget then removes it when the load finishes, fails or is cleared.
 */
package image.loader

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.allanex.R
import image.svg.SoftwareLayerSetter

class ImageLoader(private val context: Context) {
    fun loadResource(
        resId: Int,
        target: ImageView,
    ) {
        com.bumptech.glide.Glide
            .with(context)
            .load(resId)
            .dontAnimate()
            .placeholder(R.drawable.S)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .listener(NoOpRequestListener())
            .into(target)
    }

    fun loadWithProgress(
        url: String,
        listener: ProgressListener,
    ) {
        // Stored before Glide starts because ProgressResponseBody reads the map when it wraps the
        // response body. A listener already stored under the same URL is replaced.
        ProgressInterceptor.addListener(url, listener)

        com.bumptech.glide.Glide
            .with(context)
            .load(url)
            .dontAnimate()
            .placeholder(R.mipmap.P1)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(DrawableTarget(listener, url))
    }

    fun loadSvg(
        url: String,
        target: ImageView,
        listener: ProgressListener,
    ) {
        com.bumptech.glide.Glide
            .with(context)
            .`as`(PictureDrawable::class.java)
            .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
            .listener(SoftwareLayerSetter(listener))
            .load(url)
            .into(target)
    }

    private class DrawableTarget(
        private val listener: ProgressListener,
        private val url: String,
    ) : com.bumptech.glide.request.target.CustomTarget<Drawable>() {
        override fun onResourceReady(
            resource: Drawable,
            transition: com.bumptech.glide.request.transition.Transition<in Drawable>?,
        ) {
            // Width and height are the drawable's intrinsic size, which is -1 for drawables that
            // have none.
            listener.onReady(resource, resource.intrinsicWidth, resource.intrinsicHeight)
            ProgressInterceptor.removeListener(url)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            ProgressInterceptor.removeListener(url)
        }

        override fun onLoadCleared(resource: Drawable?) {
            ProgressInterceptor.removeListener(url)
        }
    }
}
