/*
 * Models what the profile screen shows: loading, account data from a login response, an error
 * message, or signed out.
 */
package com.IxtaNix.VivaPlay.ui.profile

import com.IxtaNix.VivaPlay.data.remote.dto.LoginResponse

sealed class ProfileUiState {
    object Loading : ProfileUiState()
    data class Success(val accountInfo: LoginResponse) : ProfileUiState()
    data class Error(val message: String) : ProfileUiState()
    object LoggedOut : ProfileUiState()
}
