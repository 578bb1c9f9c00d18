/*
 * Supplies the navigation action from the login screen to the home screen, which carries no
 * arguments.
 */
package com.IxtaNix.VivaPlay.ui.auth

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.IxtaNix.VivaPlay.R

/**
 * The private constructor means callers use only the companion factory.
 */
class LoginFragmentDirections private constructor() {
    companion object {
        fun actionLoginFragmentToHomeFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_loginFragment_to_homeFragment)
    }
}
