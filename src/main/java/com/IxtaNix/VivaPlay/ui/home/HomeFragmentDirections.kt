/*
 * Builds navigation actions from the home screen to the mini player, profile and login
 * destinations, each an argument-free ActionOnlyNavDirections wrapping its action id.
 */
package com.IxtaNix.VivaPlay.ui.home

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.IxtaNix.VivaPlay.R

/**
 * The private constructor means it is used only through the companion functions.
 */
class HomeFragmentDirections private constructor() {
  companion object {
    public fun actionHomeFragmentToMiniPlayerFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_miniPlayerFragment)

    public fun actionHomeFragmentToProfileFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_profileFragment)

    public fun actionHomeFragmentToLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_loginFragment)
  }
}
