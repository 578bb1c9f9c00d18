/*
 * Builds NewHomeViewModel from four dependencies: a ChannelRepository, a SessionManager, a
 * UserPreferencesManager and a NetworkConnectionManager, each taken from its provider. get() reads
 * every provider and passes the results to newInstance, which holds the single constructor call. A
 * new view model is created on each get(). Because create(), the constructor and newInstance all
 * take the same four arguments in the same order, adding or reordering a dependency means changing
 * all three together with the view model's constructor.
 */
package com.IxtaNix.VivaPlay.ui.home;

import com.IxtaNix.VivaPlay.data.local.SessionManager;
import com.IxtaNix.VivaPlay.data.local.UserPreferencesManager;
import com.IxtaNix.VivaPlay.data.repository.ChannelRepository;
import com.IxtaNix.VivaPlay.util.NetworkConnectionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewHomeViewModel_Factory implements Factory<NewHomeViewModel> {
  private final Provider<ChannelRepository> channelRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<UserPreferencesManager> userPreferencesManagerProvider;

  private final Provider<NetworkConnectionManager> networkConnectionManagerProvider;

  public NewHomeViewModel_Factory(Provider<ChannelRepository> channelRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<UserPreferencesManager> userPreferencesManagerProvider,
      Provider<NetworkConnectionManager> networkConnectionManagerProvider) {
    this.channelRepositoryProvider = channelRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.userPreferencesManagerProvider = userPreferencesManagerProvider;
    this.networkConnectionManagerProvider = networkConnectionManagerProvider;
  }

  @Override
  public NewHomeViewModel get() {
    // Providers are read in declaration order, repository first and network manager last. Any
    // exception from one provider stops construction.
    return newInstance(channelRepositoryProvider.get(), sessionManagerProvider.get(), userPreferencesManagerProvider.get(), networkConnectionManagerProvider.get());
  }

  public static NewHomeViewModel_Factory create(
      Provider<ChannelRepository> channelRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<UserPreferencesManager> userPreferencesManagerProvider,
      Provider<NetworkConnectionManager> networkConnectionManagerProvider) {
    return new NewHomeViewModel_Factory(channelRepositoryProvider, sessionManagerProvider, userPreferencesManagerProvider, networkConnectionManagerProvider);
  }

  /**
   * The parameter order must match NewHomeViewModel's constructor exactly, since no names are
   * checked, only types.
   */
  public static NewHomeViewModel newInstance(ChannelRepository channelRepository,
      SessionManager sessionManager, UserPreferencesManager userPreferencesManager,
      NetworkConnectionManager networkConnectionManager) {
    return new NewHomeViewModel(channelRepository, sessionManager, userPreferencesManager, networkConnectionManager);
  }
}
