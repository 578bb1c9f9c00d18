/*
 * Checks how a 401 ends a session in two ways. First through the whole app, where stubServer
 * refuses the stored credentials at launch. Then with AuthInterceptor alone, on an OkHttp client
 * whose last interceptor answers with a chosen code.
 */
package com.IxtaNix.VivaPlay.auth

import com.IxtaNix.VivaPlay.*
import com.IxtaNix.VivaPlay.data.remote.AuthInterceptor
import com.IxtaNix.VivaPlay.di.NavigationManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 24: a 401 from the server ends the session. */
@RunWith(RobolectricTestRunner::class)
class UnauthorizedTest {
    @Test
    fun storedSessionRefusedByTheServerOpensLogin() {
        storeSession()
        // The server refuses these credentials, so the app's first calls answer 401.
        session().saveCredentials("banned", "banned123")
        val a = launchApp().get()
        a.awaitScreen(R.id.loginFragment)
        // Several calls are refused at once; one login screen opens.
        assertEquals(1, a.navController.currentBackStack.value.count { it.destination.id == R.id.loginFragment })
        assertNull(session().getUsername())
        assertNull(session().getPassword())
        // Only the credentials are cleared; the server address stays for the next login.
        assertEquals(stubServer.baseUrl(), session().getBaseUrl())
    }

    @Test
    fun onlyA401ClearsTheCredentialsAndTheCallerStillGetsIt() {
        storeSession()
        var code = 403
        // AuthInterceptor comes first, so it sees the response of the interceptor after it. code
        // is read at call time, so changing it changes the next answer.
        val client = OkHttpClient.Builder()
            .addInterceptor(AuthInterceptor(session(), NavigationManager()))
            .addInterceptor(Interceptor { Response.Builder().request(it.request()).protocol(Protocol.HTTP_1_1).code(code).message("").body("".toResponseBody()).build() })
            .build()
        fun call() = client.newCall(Request.Builder().url("http://iptv.example/player_api.php").build()).execute().use { it.code }
        // A 403 passes through and leaves the credentials alone.
        assertEquals(403, call())
        assertEquals(USER, session().getUsername())
        code = 401
        // The caller still receives the 401 after AuthInterceptor clears the username.
        assertEquals(401, call())
        assertNull(session().getUsername())
    }
}
