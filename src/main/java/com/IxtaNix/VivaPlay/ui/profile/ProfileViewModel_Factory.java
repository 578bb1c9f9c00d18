/*
 * Builds ProfileViewModel instances by resolving five providers and passing the values, in
 * constructor order, to newInstance. The providers are captured by the constructor or by create
 * and resolved again on every get, so each get returns a new view model. newInstance builds one
 * straight from values already in hand.
 */
package com.IxtaNix.VivaPlay.ui.profile;

import com.IxtaNix.VivaPlay.data.local.SessionManager;
import com.IxtaNix.VivaPlay.data.local.UserPreferencesManager;
import com.IxtaNix.VivaPlay.data.remote.IptvApi;
import com.IxtaNix.VivaPlay.data.repository.AuthRepository;
import com.IxtaNix.VivaPlay.data.repository.ChannelRepository;

import dagger.internal.Factory;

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
public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  // Held unresolved; each is read only inside get.
  private final Provider<IptvApi> iptvApiProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<ChannelRepository> channelRepositoryProvider;

  private final Provider<UserPreferencesManager> userPreferencesManagerProvider;

  // Parameter order matches the fields and the arguments in get.
  public ProfileViewModel_Factory(Provider<IptvApi> iptvApiProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<ChannelRepository> channelRepositoryProvider,
      Provider<UserPreferencesManager> userPreferencesManagerProvider) {
    this.iptvApiProvider = iptvApiProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.channelRepositoryProvider = channelRepositoryProvider;
    this.userPreferencesManagerProvider = userPreferencesManagerProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Providers resolve left to right, API first. The five parameter types differ, so a reordering
    // would fail to compile rather than miswire.
    return newInstance(iptvApiProvider.get(), authRepositoryProvider.get(), sessionManagerProvider.get(), channelRepositoryProvider.get(), userPreferencesManagerProvider.get());
  }

  // Same as the constructor, but returns the concrete factory type.
  public static ProfileViewModel_Factory create(Provider<IptvApi> iptvApiProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<ChannelRepository> channelRepositoryProvider,
      Provider<UserPreferencesManager> userPreferencesManagerProvider) {
    return new ProfileViewModel_Factory(iptvApiProvider, authRepositoryProvider, sessionManagerProvider, channelRepositoryProvider, userPreferencesManagerProvider);
  }

  // Uses new directly, so the result is never shared with an earlier call; null arguments pass
  // through unchecked.
  public static ProfileViewModel newInstance(IptvApi iptvApi, AuthRepository authRepository,
      SessionManager sessionManager, ChannelRepository channelRepository,
      UserPreferencesManager userPreferencesManager) {
    return new ProfileViewModel(iptvApi, authRepository, sessionManager, channelRepository, userPreferencesManager);
  }
}
