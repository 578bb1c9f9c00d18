/*
 * Builds ChannelListViewModel from a ChannelRepository and a SessionManager taken from their
 * providers. get() creates a new instance on each call. The static newInstance holds the single
 * constructor call that get() uses, so the argument order there must match the
 * ChannelListViewModel constructor.
 */
package com.IxtaNix.VivaPlay.ui.home;

import com.IxtaNix.VivaPlay.data.local.SessionManager;
import com.IxtaNix.VivaPlay.data.repository.ChannelRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChannelListViewModel_Factory implements Factory<ChannelListViewModel> {
  private final Provider<ChannelRepository> channelRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public ChannelListViewModel_Factory(Provider<ChannelRepository> channelRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.channelRepositoryProvider = channelRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public ChannelListViewModel get() {
    // The repository provider is read first, then the session provider; both are read again on
    // every call.
    return newInstance(channelRepositoryProvider.get(), sessionManagerProvider.get());
  }

  public static ChannelListViewModel_Factory create(
      Provider<ChannelRepository> channelRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new ChannelListViewModel_Factory(channelRepositoryProvider, sessionManagerProvider);
  }

  /**
   * Can be called directly with ready values, which bypasses the providers entirely.
   */
  public static ChannelListViewModel newInstance(ChannelRepository channelRepository,
      SessionManager sessionManager) {
    return new ChannelListViewModel(channelRepository, sessionManager);
  }
}
