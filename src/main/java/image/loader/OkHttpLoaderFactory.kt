package image.loader

import a2.n_2
import a2.o_2
import a2.r_2
import java.io.InputStream
import okhttp3.Call

class OkHttpLoaderFactory(
    private val client: Call.Factory,
) : o_2<a2.g_2, InputStream> {
    /**
     * multiFactory is unused; every loader shares the one client passed in.
     */
    public override fun c(multiFactory: r_2): n_2<a2.g_2, InputStream> = OkHttpStreamLoader(client)

    public override fun a() {
    }
}
