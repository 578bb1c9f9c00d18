package com.IxtaNix.VivaPlay.data.repository

import com.IxtaNix.VivaPlay.data.local.SessionManager
import com.IxtaNix.VivaPlay.data.remote.IptvApi
import com.IxtaNix.VivaPlay.data.remote.dto.LoginResponse
import com.IxtaNix.VivaPlay.player.VlcPlayerManager
import javax.inject.Inject
import kotlinx.coroutines.CancellationException

/** Wrapper de la API de autenticación. Verifica auth antes de guardar credenciales. */
class AuthRepository @Inject constructor(
    private val api: IptvApi,
    private val sessionManager: SessionManager,
    private val playerManager: VlcPlayerManager
) {
    /** Llama a la API con las credenciales y guarda la sesión si auth > 0. */
    suspend fun login(username: String, password: String): LoginResponse {
        val response = api.login(username, password)
        // A missing userInfo or auth counts as 0, so nothing is saved on a failed login. The
        // response is still returned so the caller can inspect it.
        if ((response.userInfo?.auth ?: 0) > 0) {
            sessionManager.saveCredentials(username, password)
        }
        return response
    }

    /** Comprueba contra el servidor que las credenciales siguen valiendo (auth > 0); no guarda nada. */
    suspend fun handshake(username: String, password: String): Result<LoginResponse> = try {
        val response = api.login(username, password)
        if ((response.userInfo?.auth ?: 0) > 0) Result.success(response)
        else Result.failure(IllegalStateException("auth = 0"))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }

    /** Indica si hay una sesión activa (credenciales guardadas). */
    fun isLoggedIn(): Boolean = sessionManager.isLoggedIn()

    /** Detiene la reproducción y borra las credenciales. */
    suspend fun logout() {
        // Playback is stopped before the credentials are cleared.
        playerManager.stop()
        sessionManager.clearCredentials()
    }
}
