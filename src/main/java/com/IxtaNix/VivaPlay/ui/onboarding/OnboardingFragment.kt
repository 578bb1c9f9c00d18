/*
 * Shows the first-run screen where the user picks a light or dark theme and then continues into
 * the app. On view creation it hands the two theme buttons to ThemeSelectorHelper and wires the
 * continue button. The click handler reads which button is checked, saves that mode and the
 * onboarding-completed flag through UserPreferencesManager, applies the theme, and navigates to
 * home or login depending on SessionManager. The view binding is held only while the view exists
 * and is cleared in onDestroyView.
 */
package com.IxtaNix.VivaPlay.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.IxtaNix.VivaPlay.R
import com.IxtaNix.VivaPlay.data.local.SessionManager
import com.IxtaNix.VivaPlay.data.local.ThemeMode
import com.IxtaNix.VivaPlay.data.local.UserPreferencesManager
import com.IxtaNix.VivaPlay.databinding.FragmentOnboardingBinding
import com.IxtaNix.VivaPlay.util.ThemeSelectorHelper
import com.IxtaNix.VivaPlay.util.ThemeUtils
import com.IxtaNix.VivaPlay.util.setupFocusAnimation
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class OnboardingFragment : Hilt_OnboardingFragment() {

    private var _binding: FragmentOnboardingBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only use it while the view
     * exists.
     */
    private val binding get() = _binding!!

    @Inject
    lateinit var sessionManager: SessionManager

    @Inject
    lateinit var userPreferencesManager: UserPreferencesManager

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentOnboardingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupThemeSelection()
        setupContinue()

        ThemeSelectorHelper.setupFocusAnimations(
            binding.themeSelector.themeLightButton,
            binding.themeSelector.themeDarkButton
        )

        binding.continueButton.setupFocusAnimation()
    }

    private fun setupThemeSelection() {
        ThemeSelectorHelper.setupThemePicker(
            lightBtn = binding.themeSelector.themeLightButton,
            darkBtn = binding.themeSelector.themeDarkButton,
            userPreferencesManager = userPreferencesManager,
            activity = activity
        )
    }

    private fun setupContinue() {
        binding.continueButton.setOnClickListener {
            // Anything other than the dark button being checked, including neither being checked,
            // yields LIGHT.
            val selectedThemeMode = if (binding.themeSelector.themeDarkButton.isChecked) {
                ThemeMode.DARK
            } else {
                ThemeMode.LIGHT
            }

            // Persistimos explícitamente la selección del usuario en el onboarding.
            userPreferencesManager.themeMode = selectedThemeMode
            userPreferencesManager.setOnboardingCompleted(true)
            ThemeUtils.applyTheme(selectedThemeMode)

            // If isLoggedIn throws, the user is treated as logged out and sent to the login
            // screen.
            val isLoggedIn = runCatching { sessionManager.isLoggedIn() }.getOrDefault(false)
            val destinationId = if (isLoggedIn) {
                R.id.homeFragment
            } else {
                R.id.loginFragment
            }

            // Popping up to onboardingFragment inclusively removes it from the back stack, so Back
            // from home or login does not return here.
            findNavController().navigate(
                destinationId,
                null,
                NavOptions.Builder()
                    .setPopUpTo(R.id.onboardingFragment, true)
                    .build()
            )

            // Aplicamos el nuevo modo recreando la activity.
            activity?.recreate()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be released while the fragment
        // instance lives on.
        _binding = null
    }
}
