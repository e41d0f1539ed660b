/*
 * Glide request listener that does nothing: both callbacks return false, so Glide still applies
 * its usual handling of loaded images and errors. The class is open, so a subclass can override
 * just one callback.
 */
package image.loader

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

open class NoOpRequestListener : RequestListener<Drawable> {
    override fun onLoadFailed(
        error: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean,
    ): Boolean = false

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean,
    ): Boolean = false
}
