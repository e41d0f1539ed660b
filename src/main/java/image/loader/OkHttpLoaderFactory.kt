/*
 * Glide factory for GlideUrl models. build hands each new OkHttpStreamLoader the same
 * Call.Factory, and teardown releases nothing.
 */
package image.loader

import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream
import okhttp3.Call

class OkHttpLoaderFactory(
    private val client: Call.Factory,
) : ModelLoaderFactory<GlideUrl, InputStream> {
    public override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<GlideUrl, InputStream> = OkHttpStreamLoader(client)

    public override fun teardown() {
    }
}
