/*
 * Builds LoginViewModel from an AuthRepository, a SessionManager and a NetworkConnectionManager,
 * each read from its provider. get() reads all three providers and creates a new view model each
 * time. create() wraps the providers, and newInstance() does the construction, so both paths share
 * one constructor call. The argument order in newInstance must match the LoginViewModel
 * constructor.
 */
package com.IxtaNix.VivaPlay.ui.auth;

import com.IxtaNix.VivaPlay.data.local.SessionManager;
import com.IxtaNix.VivaPlay.data.repository.AuthRepository;
import com.IxtaNix.VivaPlay.util.NetworkConnectionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<NetworkConnectionManager> networkConnectionManagerProvider;

  public LoginViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<NetworkConnectionManager> networkConnectionManagerProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.networkConnectionManagerProvider = networkConnectionManagerProvider;
  }

  @Override
  public LoginViewModel get() {
    // Providers are read left to right, so the repository is resolved before the session and
    // network managers.
    return newInstance(authRepositoryProvider.get(), sessionManagerProvider.get(), networkConnectionManagerProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<NetworkConnectionManager> networkConnectionManagerProvider) {
    return new LoginViewModel_Factory(authRepositoryProvider, sessionManagerProvider, networkConnectionManagerProvider);
  }

  /**
   * Static so Hilt's view model machinery or tests can build the view model from values they
   * already hold.
   */
  public static LoginViewModel newInstance(AuthRepository authRepository,
      SessionManager sessionManager, NetworkConnectionManager networkConnectionManager) {
    return new LoginViewModel(authRepository, sessionManager, networkConnectionManager);
  }
}
