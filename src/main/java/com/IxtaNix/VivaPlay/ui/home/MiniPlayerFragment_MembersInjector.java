/*
 * Fills MiniPlayerFragment's sessionManager and networkConnectionManager fields from their
 * providers. injectMembers assigns the session manager first, then the network manager. Each field
 * is set by a static method that writes the field directly, so both fields must stay non-private
 * in this package.
 */
package com.IxtaNix.VivaPlay.ui.home;

import com.IxtaNix.VivaPlay.data.local.SessionManager;
import com.IxtaNix.VivaPlay.util.NetworkConnectionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MiniPlayerFragment_MembersInjector implements MembersInjector<MiniPlayerFragment> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<NetworkConnectionManager> networkConnectionManagerProvider;

  /**
   * Stores providers, not values, so a later injectMembers call may receive different objects if
   * the bindings are unscoped.
   */
  public MiniPlayerFragment_MembersInjector(Provider<SessionManager> sessionManagerProvider,
      Provider<NetworkConnectionManager> networkConnectionManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.networkConnectionManagerProvider = networkConnectionManagerProvider;
  }

  public static MembersInjector<MiniPlayerFragment> create(
      Provider<SessionManager> sessionManagerProvider,
      Provider<NetworkConnectionManager> networkConnectionManagerProvider) {
    return new MiniPlayerFragment_MembersInjector(sessionManagerProvider, networkConnectionManagerProvider);
  }

  /**
   * No null checks, so a provider that yields null leaves that field null.
   */
  @Override
  public void injectMembers(MiniPlayerFragment instance) {
    injectSessionManager(instance, sessionManagerProvider.get());
    injectNetworkConnectionManager(instance, networkConnectionManagerProvider.get());
  }

  public static void injectSessionManager(MiniPlayerFragment instance,
      SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }

  /**
   * Public static, so one field can be set by hand without building the whole injector.
   */
  public static void injectNetworkConnectionManager(MiniPlayerFragment instance,
      NetworkConnectionManager networkConnectionManager) {
    instance.networkConnectionManager = networkConnectionManager;
  }
}
