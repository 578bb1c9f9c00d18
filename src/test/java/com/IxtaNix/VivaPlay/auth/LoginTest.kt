/*
 * Drives the login screen end to end under Robolectric. openLogin marks onboarding done so the app
 * opens on login. submit types the three fields, taps the button and waits for the progress
 * indicator to hide. The two tests check the stored session after a success, and where each
 * failure shows its message.
 */
package com.IxtaNix.VivaPlay.auth

import android.widget.TextView
import com.IxtaNix.VivaPlay.*
import com.IxtaNix.VivaPlay.ui.home.HomeFragment
import com.google.android.material.R.id.snackbar_text
import com.google.android.material.textfield.TextInputLayout
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 3 and 4: log in from the login screen, and the errors it shows. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private fun openLogin(): MainActivity {
        // Without this flag the launch would stop on onboarding, not login.
        userPrefs().setOnboardingCompleted()
        return launchApp().get().also { it.awaitScreen(R.id.loginFragment) }
    }

    private fun MainActivity.submit(url: String, user: String, password: String) {
        type(R.id.server_url, url); type(R.id.username, user); type(R.id.password, password)
        click(R.id.login_button)
        // Waiting on the indicator covers answers found before any call as well as answers from
        // the network. Checks that need a network result still poll with idleUntil afterwards.
        idleUntil("login answered") { !isShown(R.id.login_loading_progress) }
    }

    /**
     * Null while the layout shows no error.
     */
    private fun MainActivity.errorOf(layoutId: Int) = find<TextInputLayout>(layoutId).error?.toString()
    /**
     * The snackbar sits in the window's decor view, not in the fragment's views, so it is found
     * there by Material's snackbar_text id. Null while none is shown.
     */
    private fun MainActivity.snackbar() = window.decorView.findViewById<TextView>(snackbar_text)?.text?.toString()

    @Test
    fun loginSavesTheSessionAndOpensHome() {
        val a = openLogin()
        a.submit("localhost:${stubServer.port()}", USER, PASSWORD)
        idleUntil("home") { a.screen is HomeFragment }
        assertEquals("http://localhost:${stubServer.port()}/", session().getBaseUrl())
        // The stream base comes from server_info (the stub names itself 127.0.0.1).
        assertEquals(stubServer.baseUrl(), session().getStreamBaseUrl())
        assertEquals(USER, session().getUsername())
        assertEquals(PASSWORD, session().getPassword())
    }

    @Test
    fun eachErrorIsShownWhereItBelongs() {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Answers with the HTTP code that the first path segment names.
        http.createContext("/") { it.sendResponseHeaders(it.requestURI.path.split("/")[1].toInt(), -1); it.close() }
        http.start()
        val a = openLogin()
        val stub = stubServer.baseUrl()
        try {
            // The space in the host makes the URL invalid, so the error lands on the server field.
            a.submit("http://bad host", USER, PASSWORD)
            assertEquals(a.getString(R.string.error_invalid_url), a.errorOf(R.id.server_url_layout))
            // A username of one space counts as empty.
            a.submit(stub, " ", PASSWORD)
            assertEquals(a.getString(R.string.error_empty_username), a.errorOf(R.id.username_layout))
            a.submit(stub, USER, "")
            assertEquals(a.getString(R.string.error_empty_password), a.errorOf(R.id.password_layout))
            // This error comes from the server's answer, so it is polled for instead of asserted
            // at once.
            a.submit(stub, USER, "wrong")
            idleUntil("bad credentials") { a.errorOf(R.id.password_layout) == a.getString(R.string.error_invalid_credentials) }
            val codes = "http://127.0.0.1:${http.address.port}/"
            a.submit(codes + "401", USER, PASSWORD) // refused at login: the message stays on this screen
            idleUntil("401") { a.errorOf(R.id.password_layout) == a.getString(R.string.error_invalid_credentials) }
            a.submit(codes + "500", USER, PASSWORD)
            // A 5xx goes to a snackbar, not to a field, and its text is compared literally.
            idleUntil("5xx snackbar") { a.snackbar() == "Servidor no disponible (Error 500+)" }
            // The .invalid top-level domain is reserved and never resolves, so the app reports
            // server not found.
            a.submit("http://no-such-server.invalid/", USER, PASSWORD)
            idleUntil("server not found") { a.errorOf(R.id.server_url_layout) == a.getString(R.string.error_server_not_found) }
            assertFalse(a.isShown(R.id.offline_banner))
            // With connectivity off, submit shows the offline banner and no credentials are saved.
            setOnline(false)
            a.submit(stub, USER, PASSWORD)
            assertTrue(a.isShown(R.id.offline_banner))
            assertNull(session().getUsername())
            // Exactly one login destination is on the back stack, so none of the failed attempts
            // navigated.
            assertEquals(1, a.navController.currentBackStack.value.count { it.destination.id == R.id.loginFragment })
        } finally {
            http.stop(0)
        }
    }
}
