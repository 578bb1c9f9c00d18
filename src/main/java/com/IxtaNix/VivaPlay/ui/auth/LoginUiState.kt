/*
 * Login screen state: idle, loading, success with the login response, or failure wrapping a
 * LoginError.
 */
package com.IxtaNix.VivaPlay.ui.auth

import com.IxtaNix.VivaPlay.data.remote.dto.LoginResponse

sealed class LoginUiState {
    object Idle    : LoginUiState()
    object Loading : LoginUiState()
    data class Success(val loginResponse: LoginResponse) : LoginUiState()
    data class Error(val error: LoginError) : LoginUiState()
}
