package image.loader

import a2.n_2
import java.io.InputStream
import okhttp3.Call

class OkHttpStreamLoader(
    private val client: Call.Factory,
) : n_2<a2.g_2, InputStream> {
    /**
     * No model is rejected; each request gets a new fetcher on the shared client.
     */
    public override fun b(
        model: a2.g_2,
        width: Int,
        height: Int,
        options: t1.h_2,
    ): n_2.a_2<InputStream>? = n_2.a_2(model, OkHttpStreamFetcher(client, model))

    public override fun a(url: a2.g_2): Boolean = true
}
