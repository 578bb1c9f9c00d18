/*
 * Builds HomeViewModel from a ChannelRepository, a SessionManager and a NetworkConnectionManager,
 * each read from its provider. get() goes through the static newInstance, so a change to
 * HomeViewModel's constructor only needs a matching change there. A new view model is created on
 * every call, and the three providers are read each time in repository, session, network order.
 */
package com.IxtaNix.VivaPlay.ui.home;

import com.IxtaNix.VivaPlay.data.local.SessionManager;
import com.IxtaNix.VivaPlay.data.repository.ChannelRepository;
import com.IxtaNix.VivaPlay.util.NetworkConnectionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<ChannelRepository> channelRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<NetworkConnectionManager> networkConnectionManagerProvider;

  public HomeViewModel_Factory(Provider<ChannelRepository> channelRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<NetworkConnectionManager> networkConnectionManagerProvider) {
    this.channelRepositoryProvider = channelRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.networkConnectionManagerProvider = networkConnectionManagerProvider;
  }

  @Override
  public HomeViewModel get() {
    // Provider reads happen before the constructor runs, so a failing provider stops construction
    // before any view model exists.
    return newInstance(channelRepositoryProvider.get(), sessionManagerProvider.get(), networkConnectionManagerProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<ChannelRepository> channelRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<NetworkConnectionManager> networkConnectionManagerProvider) {
    return new HomeViewModel_Factory(channelRepositoryProvider, sessionManagerProvider, networkConnectionManagerProvider);
  }

  /**
   * Static construction path, so a view model can be built from ready values.
   */
  public static HomeViewModel newInstance(ChannelRepository channelRepository,
      SessionManager sessionManager, NetworkConnectionManager networkConnectionManager) {
    return new HomeViewModel(channelRepository, sessionManager, networkConnectionManager);
  }
}
