/*
 * Declares the single hook through which OnboardingFragment receives its dependencies.
 */
package com.IxtaNix.VivaPlay.ui.onboarding;

public interface OnboardingFragment_GeneratedInjector {
  void injectOnboardingFragment(OnboardingFragment onboardingFragment);
}
