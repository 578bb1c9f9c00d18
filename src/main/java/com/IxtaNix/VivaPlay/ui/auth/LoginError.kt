/*
 * Closed set of reasons a login can fail, so a `when` over them can be exhaustive without an else
 * branch.
 */
package com.IxtaNix.VivaPlay.ui.auth

sealed class LoginError {
    object EmptyUsername      : LoginError()
    object EmptyPassword      : LoginError()
    object InvalidServerUrl   : LoginError()
    object InvalidCredentials : LoginError()
    object ServerNotFound     : LoginError()
    object ServiceUnavailable : LoginError()
    object NoNetwork          : LoginError()
    object Timeout            : LoginError()
    /**
     * Catch-all for failures outside the fixed cases, carrying a message text.
     */
    data class Unknown(val message: String) : LoginError()
}
