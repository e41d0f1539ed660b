/*
 * Glide model loader that accepts every GlideUrl. For each request it pairs the URL itself, as the
 * cache key, with a new OkHttpStreamFetcher that uses the shared Call.Factory. Width, height and
 * options are ignored.
 */
package image.loader

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import java.io.InputStream
import okhttp3.Call

class OkHttpStreamLoader(
    private val client: Call.Factory,
) : ModelLoader<GlideUrl, InputStream> {
    public override fun buildLoadData(
        model: GlideUrl,
        width: Int,
        height: Int,
        options: Options,
    ): ModelLoader.LoadData<InputStream>? = ModelLoader.LoadData(model, OkHttpStreamFetcher(client, model))

    public override fun handles(url: GlideUrl): Boolean = true
}
