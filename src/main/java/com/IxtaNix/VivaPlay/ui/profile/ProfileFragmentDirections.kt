/*
 * Supplies the navigation action from the profile screen to the login screen, carrying no
 * arguments, through a holder class that cannot be instantiated.
 */
package com.IxtaNix.VivaPlay.ui.profile

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.IxtaNix.VivaPlay.R

class ProfileFragmentDirections private constructor() {
    companion object {
        fun actionProfileFragmentToLoginFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_profileFragment_to_loginFragment)
    }
}
