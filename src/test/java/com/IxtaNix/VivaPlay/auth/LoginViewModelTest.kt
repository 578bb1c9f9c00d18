/*
 * Tests LoginViewModel against canned HTTP answers. viewModel builds a Retrofit IptvApi over an
 * OkHttp client whose only interceptor is the given lambda, then wires it with the shared session
 * into AuthRepository and LoginViewModel. loginAndWait calls login and polls until the state
 * leaves Loading. One test maps bodies, status codes and thrown exceptions to LoginError; the
 * other checks how the typed address and server_info become the stored base and stream URLs.
 */
package com.IxtaNix.VivaPlay.auth

import com.IxtaNix.VivaPlay.data.remote.IptvApi
import com.IxtaNix.VivaPlay.data.repository.AuthRepository
import com.IxtaNix.VivaPlay.idleUntil
import com.IxtaNix.VivaPlay.player.VlcPlayerManager
import com.IxtaNix.VivaPlay.session
import com.IxtaNix.VivaPlay.ui.auth.LoginError
import com.IxtaNix.VivaPlay.ui.auth.LoginUiState
import com.IxtaNix.VivaPlay.ui.auth.LoginViewModel
import com.IxtaNix.VivaPlay.util.NetworkConnectionManager
import com.IxtaNix.VivaPlay.util.PlaybackTelemetry
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** LoginViewModel's rules: how the server's answers map to LoginError, URL normalisation, the stream base. */
@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {
    /** A view model whose API calls are answered by [server] instead of the network. */
    private fun viewModel(server: (Interceptor.Chain) -> Response): LoginViewModel {
        // The interceptor never calls proceed, so the response it builds is the whole answer. An
        // exception it throws surfaces as a failure of the call.
        val client = OkHttpClient.Builder().addInterceptor(Interceptor { server(it) }).build()
        // Retrofit requires a base URL, but the interceptor answers every request whatever its
        // host.
        val api = Retrofit.Builder().baseUrl("http://iptv.example/").client(client)
            .addConverterFactory(GsonConverterFactory.create()).build().create(IptvApi::class.java)
        val app = RuntimeEnvironment.getApplication()
        val repository = AuthRepository(api, session(), VlcPlayerManager(app, PlaybackTelemetry(app)))
        return LoginViewModel(repository, session(), NetworkConnectionManager(app))
    }

    /**
     * Response.Builder needs request, protocol, code and message before build, so message is set
     * even though it is empty.
     */
    private fun Interceptor.Chain.reply(code: Int, body: String) = Response.Builder().request(request())
        .protocol(Protocol.HTTP_1_1).code(code).message("")
        .body(body.toResponseBody("application/json".toMediaType())).build()

    private fun LoginViewModel.loginAndWait(serverUrl: String): LoginUiState {
        login("demo", "pw", serverUrl)
        // The state leaves Loading for either Success or Error, and that final value is returned.
        idleUntil("login answered") { loginUiState.value !is LoginUiState.Loading }
        return loginUiState.value
    }

    @Test
    fun serverAnswersMapToLoginErrors() {
        // The server's answer: a 200 body, another HTTP code, or a failure of the call.
        val cases = listOf<Pair<Any, LoginError>>(
            """{"user_info":{"auth":0}}""" to LoginError.InvalidCredentials,
            "{}" to LoginError.InvalidCredentials,
            401 to LoginError.InvalidCredentials,
            403 to LoginError.InvalidCredentials,
            503 to LoginError.ServiceUnavailable,
            UnknownHostException("iptv.example") to LoginError.ServerNotFound,
            SocketTimeoutException("timeout") to LoginError.Timeout,
            ConnectException("refused") to LoginError.NoNetwork,
        )
        // Each case gets a fresh view model, so no state carries from one answer to the next.
        for ((answer, expected) in cases) {
            val vm = viewModel { c ->
                when (answer) {
                    is Exception -> throw answer
                    is Int -> c.reply(answer, "")
                    else -> c.reply(200, answer as String)
                }
            }
            // The answer itself is the assertion message, which names the failing case.
            assertEquals("$answer", LoginUiState.Error(expected), vm.loginAndWait("iptv.example"))
        }
        // A JSON array arrives where an object is expected. The state must be an Error holding
        // LoginError.Unknown with a non-empty message; any other shape fails the casts.
        val notJson = viewModel { it.reply(200, "[]") }.loginAndWait("iptv.example")
        assertTrue("$notJson", ((notJson as LoginUiState.Error).error as LoginError.Unknown).message.isNotEmpty())
        // None of the failing answers stored a username.
        assertNull(session().getUsername())
    }

    @Test
    fun baseUrlIsNormalisedAndStreamBaseComesFromServerInfo() {
        // Each login uses a new view model over the same session and returns the stored base and
        // stream URLs.
        fun loginWith(serverUrl: String, serverInfo: String): Pair<String?, String?> {
            val state = viewModel { it.reply(200, """{"user_info":{"auth":1},"server_info":$serverInfo}""") }.loginAndWait(serverUrl)
            assertTrue("$state", state is LoginUiState.Success)
            return session().getBaseUrl() to session().getStreamBaseUrl()
        }
        assertEquals("http://myhost:8080/sub/" to "http://s.example/",
            loginWith("  myhost:8080/sub ", """{"url":"s.example","port":"80","server_protocol":"http"}"""))
        // For https the stream base takes https_port 443 and drops it as the default.
        assertEquals("https://h.example/" to "https://s.example/",
            loginWith("https://h.example", """{"url":"s.example","port":"8080","https_port":"443","server_protocol":"https"}"""))
        // An unknown server_protocol yields http with the port field 8443 kept.
        assertEquals("http://h.example/" to "http://s.example:8443/",
            loginWith("h.example/", """{"url":"s.example","port":"8443","server_protocol":"rtmp"}"""))
        // A blank field keeps the stored server; a server_info without host falls back to it.
        assertEquals("http://h.example/" to "http://h.example/", loginWith(" ", """{"url":""}"""))
        // The username of the last successful login is stored.
        assertEquals("demo", session().getUsername())
    }
}
