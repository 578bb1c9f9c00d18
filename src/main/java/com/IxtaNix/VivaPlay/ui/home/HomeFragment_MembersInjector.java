/*
 * Injects HomeFragment's sessionManager field from its provider each time injectMembers runs. The
 * field is assigned directly, so it must stay visible to this package.
 */
package com.IxtaNix.VivaPlay.ui.home;

import com.IxtaNix.VivaPlay.data.local.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<SessionManager> sessionManagerProvider;

  public HomeFragment_MembersInjector(Provider<SessionManager> sessionManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<SessionManager> sessionManagerProvider) {
    return new HomeFragment_MembersInjector(sessionManagerProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    injectSessionManager(instance, sessionManagerProvider.get());
  }

  /**
   * Null is not checked, so a null session manager passes through as is.
   */
  public static void injectSessionManager(HomeFragment instance, SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }
}
