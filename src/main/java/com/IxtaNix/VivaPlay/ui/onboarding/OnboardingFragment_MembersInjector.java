/*
 * Fills an OnboardingFragment's two dependency fields from providers held since construction.
 * injectMembers asks the user-preferences provider first, then the session provider, and hands
 * each result to a static setter. The setters are public, so other code can assign a single field
 * without building this injector.
 */
package com.IxtaNix.VivaPlay.ui.onboarding;

import com.IxtaNix.VivaPlay.data.local.SessionManager;
import com.IxtaNix.VivaPlay.data.local.UserPreferencesManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class OnboardingFragment_MembersInjector implements MembersInjector<OnboardingFragment> {
  private final Provider<UserPreferencesManager> userPreferencesManagerProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public OnboardingFragment_MembersInjector(
      Provider<UserPreferencesManager> userPreferencesManagerProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.userPreferencesManagerProvider = userPreferencesManagerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<OnboardingFragment> create(
      Provider<UserPreferencesManager> userPreferencesManagerProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new OnboardingFragment_MembersInjector(userPreferencesManagerProvider, sessionManagerProvider);
  }

  @Override
  public void injectMembers(OnboardingFragment instance) {
    // get() is called anew on each injection, so whether fragments share an instance depends on
    // how that provider is bound.
    injectUserPreferencesManager(instance, userPreferencesManagerProvider.get());
    injectSessionManager(instance, sessionManagerProvider.get());
  }

  public static void injectUserPreferencesManager(OnboardingFragment instance,
      UserPreferencesManager userPreferencesManager) {
    // Direct assignment requires the fragment field to be visible to this package, not private.
    instance.userPreferencesManager = userPreferencesManager;
  }

  public static void injectSessionManager(OnboardingFragment instance,
      SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }
}
