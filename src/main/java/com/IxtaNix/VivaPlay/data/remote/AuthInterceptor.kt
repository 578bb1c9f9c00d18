/*
 * Passes each request through unchanged and only inspects the response; a 401 clears the saved
 * credentials and sends the app to login.
 */
package com.IxtaNix.VivaPlay.data.remote

import com.IxtaNix.VivaPlay.data.local.SessionManager
import com.IxtaNix.VivaPlay.di.NavigationManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

@Singleton
class AuthInterceptor @Inject constructor(
    private val sessionManager: SessionManager,
    private val navigationManager: NavigationManager
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (response.code == 401) {
            sessionManager.clearCredentials()
            // Blocks the OkHttp thread until the suspend navigation call returns; the 401 response
            // is still returned to the caller.
            runBlocking {
                navigationManager.navigateToLogin()
            }
        }

        return response
    }
}
