/*
 * Validates a login form, signs in through the repository and publishes each step as a state flow
 * the UI observes. The login method checks the server URL, username, password and connectivity in
 * that order and stops at the first failure. It then runs a coroutine that saves the normalized
 * server URL before the repository call. On success it saves the credentials and a stream base URL
 * built from the response's server info. Thrown exceptions are mapped to LoginError values, and
 * clearError returns an error state to Idle.
 */
package com.IxtaNix.VivaPlay.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.IxtaNix.VivaPlay.data.local.SessionManager
import com.IxtaNix.VivaPlay.data.remote.dto.ServerInfo
import com.IxtaNix.VivaPlay.data.repository.AuthRepository
import com.IxtaNix.VivaPlay.util.NetworkConnectionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import retrofit2.HttpException

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val sessionManager: SessionManager,
    private val networkConnectionManager: NetworkConnectionManager
) : ViewModel() {

    private val _loginUiState = MutableStateFlow<LoginUiState>(LoginUiState.Idle)
    val loginUiState: StateFlow<LoginUiState> = _loginUiState

    fun login(username: String, password: String, serverUrl: String?) {
        val normalizedServerUrl = normalizeBaseUrlOrNull(serverUrl)

        // A blank server URL is accepted and simply not saved; only a non-blank URL that fails to
        // parse is rejected.
        if (!serverUrl.isNullOrBlank() && normalizedServerUrl == null) {
            _loginUiState.value = LoginUiState.Error(LoginError.InvalidServerUrl)
            return
        }
        if (username.isBlank()) {
            _loginUiState.value = LoginUiState.Error(LoginError.EmptyUsername)
            return
        }
        if (password.isBlank()) {
            _loginUiState.value = LoginUiState.Error(LoginError.EmptyPassword)
            return
        }
        if (!networkConnectionManager.isConnected()) {
            _loginUiState.value = LoginUiState.Error(LoginError.NoNetwork)
            return
        }

        viewModelScope.launch {
            _loginUiState.value = LoginUiState.Loading
            try {
                if (normalizedServerUrl != null) {
                    sessionManager.saveBaseUrl(normalizedServerUrl)
                }

                val response = authRepository.login(username, password)
                // A missing userInfo or auth value counts as 0, so the attempt is treated as
                // rejected.
                val userAuth = response.userInfo?.auth ?: 0

                if (userAuth > 0) {
                    sessionManager.saveCredentials(username, password)
                    // The fallback is what buildStreamBaseUrl returns when the response gives no
                    // host.
                    val fallbackBaseUrl = sessionManager.getBaseUrl() ?: "http://media.provider.example/"
                    val streamBaseUrl = buildStreamBaseUrl(response.serverInfo, fallbackBaseUrl)
                    if (streamBaseUrl != null) {
                        sessionManager.saveStreamBaseUrl(streamBaseUrl)
                    }
                    _loginUiState.value = LoginUiState.Success(response)
                } else {
                    // HTTP 200 pero auth=0 → credenciales incorrectas
                    _loginUiState.value = LoginUiState.Error(LoginError.InvalidCredentials)
                }
            } catch (e: HttpException) {
                // Only 401 and 403 mean bad credentials; any other HTTP status is reported as the
                // service being unavailable.
                val error = when (e.code()) {
                    401, 403 -> LoginError.InvalidCredentials
                    else     -> LoginError.ServiceUnavailable
                }
                _loginUiState.value = LoginUiState.Error(error)
            } catch (e: UnknownHostException) {
                _loginUiState.value = LoginUiState.Error(LoginError.ServerNotFound)
            } catch (e: SocketTimeoutException) {
                _loginUiState.value = LoginUiState.Error(LoginError.Timeout)
            } catch (e: IOException) {
                // Catches the remaining IOExceptions. It must come after the two catches above,
                // because UnknownHostException and SocketTimeoutException are IOException
                // subclasses.
                _loginUiState.value = LoginUiState.Error(LoginError.NoNetwork)
            } catch (e: Exception) {
                _loginUiState.value = LoginUiState.Error(LoginError.Unknown(e.message ?: "Error desconocido"))
            }
        }
    }

    // Adds an http:// scheme when missing and makes sure the path ends with "/"
    private fun normalizeBaseUrlOrNull(input: String?): String? {
        val trimmed = input?.trim().orEmpty()
        if (trimmed.isEmpty()) return null
        val withScheme = if (trimmed.startsWith("http://", ignoreCase = true) ||
            trimmed.startsWith("https://", ignoreCase = true)
        ) {
            trimmed
        } else {
            "http://$trimmed"
        }
        val parsed = withScheme.toHttpUrlOrNull() ?: return null
        return parsed.newBuilder()
            .encodedPath(parsed.encodedPath.let { if (it.endsWith("/")) it else "$it/" })
            .build()
            .toString()
    }

    private fun buildStreamBaseUrl(serverInfo: ServerInfo?, fallbackBaseUrl: String): String? {
        val host = serverInfo?.url?.trim().orEmpty()
        // With no host in the server info, the caller's fallback URL is used unchanged.
        if (host.isEmpty()) return fallbackBaseUrl

        val serverProtocol = serverInfo?.serverProtocol?.trim()?.lowercase()
        // Any value other than "https", including null, falls back to http.
        val protocol = when (serverProtocol) {
            "https" -> "https"
            "http" -> "http"
            else -> "http"
        }

        val port = when (protocol) {
            "https" -> serverInfo?.httpsPort?.trim().orEmpty()
            else -> serverInfo?.port?.trim().orEmpty()
        }

        val portPart = if (port.isNotBlank() && !isDefaultPort(protocol, port)) {
            ":$port"
        } else {
            ""
        }

        return "$protocol://$host$portPart/"
    }

    private fun isDefaultPort(protocol: String, port: String): Boolean {
        return (protocol == "http" && port == "80") || (protocol == "https" && port == "443")
    }

    fun clearError() {
        // Only an Error state is reset, so a Loading or Success state is never overwritten.
        if (_loginUiState.value is LoginUiState.Error) {
            _loginUiState.value = LoginUiState.Idle
        }
    }
}
