package image.svg

import android.graphics.drawable.PictureDrawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target
import image.loader.ProgressListener

/**
 * A PictureDrawable only draws on a software layer, so the target view gets one when the picture
 * is ready and loses it when the load fails. The listener then gets onReady with the picture's
 * size, or onProgress(-1000) on failure. Both return false so Glide still sets the view.
 */
class SoftwareLayerSetter(private val listener: ProgressListener) : RequestListener<PictureDrawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<PictureDrawable>?,
        isFirstResource: Boolean,
    ): Boolean {
        (target as? ImageViewTarget<*>)?.view?.setLayerType(View.LAYER_TYPE_NONE, null)
        listener.onProgress(-1000)
        return false
    }

    override fun onResourceReady(
        resource: PictureDrawable?,
        model: Any?,
        target: Target<PictureDrawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean,
    ): Boolean {
        (target as? ImageViewTarget<*>)?.view?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        listener.onReady(resource, resource?.intrinsicWidth ?: 0, resource?.intrinsicHeight ?: 0)
        return false
    }
}
