/*
 * Checks the OkHttp client from NetworkModule. A last interceptor records each request and answers
 * 200 with an empty JSON object. call stores a base address, or none, then sends a request built
 * for the default host and returns the URL actually sent. The asserts show the stored server's
 * scheme, host, port and path prefix replacing those of the request, with the path and encoded
 * query kept and the browser User-Agent added.
 */
package com.IxtaNix.VivaPlay.data

import com.IxtaNix.VivaPlay.data.remote.AuthInterceptor
import com.IxtaNix.VivaPlay.di.NavigationManager
import com.IxtaNix.VivaPlay.di.NetworkModule
import com.IxtaNix.VivaPlay.session
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** NetworkModule's client sends each Retrofit call to the server stored at that moment. */
@RunWith(RobolectricTestRunner::class)
class NetworkModuleTest {
    @Test
    fun requestsGoToTheStoredServerUnderItsPathWithQueryAndBrowserAgent() {
        val sent = mutableListOf<Request>()
        // newBuilder keeps the module's interceptors and appends the recorder after them, so it
        // sees each request as they left it.
        val client = NetworkModule.provideOkHttpClient(session(), AuthInterceptor(session(), NavigationManager()))
            .newBuilder()
            .addInterceptor { chain ->
                sent += chain.request()
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("")
                    .body("{}".toResponseBody()).build()
            }
            .build()
        fun call(base: String?): String {
            // With null, the stored base stays as it was.
            base?.let { session().saveBaseUrl(it) }
            val request = Request.Builder().url("http://iptv.example/player_api.php?username=a%20b&password=c").build()
            client.newCall(request).execute().close()
            return sent.last().url.toString()
        }
        // The placeholder base is used until a server is stored.
        assertEquals("http://iptv.example/player_api.php?username=a%20b&password=c", call(null))
        // Spaces are trimmed and /panel/ is put before player_api.php, while %20 in the query
        // stays encoded.
        assertEquals("https://tv.example:8443/panel/player_api.php?username=a%20b&password=c", call(" https://tv.example:8443/panel/ "))
        // With no trailing slash, the request still goes to tv.example/player_api.php.
        assertEquals("http://tv.example/player_api.php?username=a%20b&password=c", call("http://tv.example"))
        // A stored address that is no http(s) URL leaves the request as Retrofit built it.
        assertEquals("http://iptv.example/player_api.php?username=a%20b&password=c", call("tv.example:8080"))
        assertEquals(
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/122.0.0.0 Safari/537.36",
            sent.last().header("User-Agent")
        )
    }
}
