/*
 * Builds PlayerViewModel instances by pulling one value from each of six providers and passing
 * them, in constructor order, to newInstance. create wraps the providers in a factory, and get
 * resolves them on every call, so each call yields a new view model. newInstance alone constructs
 * from values already in hand, skipping the providers.
 */
package com.IxtaNix.VivaPlay.ui.player;

import com.IxtaNix.VivaPlay.data.local.SessionManager;
import com.IxtaNix.VivaPlay.data.local.UserPreferencesManager;
import com.IxtaNix.VivaPlay.data.repository.AuthRepository;
import com.IxtaNix.VivaPlay.data.repository.ChannelRepository;
import com.IxtaNix.VivaPlay.player.VlcPlayerManager;
import com.IxtaNix.VivaPlay.util.PlaybackTelemetry;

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
public final class PlayerViewModel_Factory implements Factory<PlayerViewModel> {
  // Providers are stored unresolved; nothing is fetched until get runs.
  private final Provider<UserPreferencesManager> userPreferencesManagerProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<ChannelRepository> channelRepositoryProvider;

  private final Provider<VlcPlayerManager> playerManagerProvider;

  private final Provider<PlaybackTelemetry> telemetryProvider;

  // Parameter order here matches the field order and the argument order in get.
  public PlayerViewModel_Factory(Provider<UserPreferencesManager> userPreferencesManagerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<ChannelRepository> channelRepositoryProvider,
      Provider<VlcPlayerManager> playerManagerProvider,
      Provider<PlaybackTelemetry> telemetryProvider) {
    this.userPreferencesManagerProvider = userPreferencesManagerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.channelRepositoryProvider = channelRepositoryProvider;
    this.playerManagerProvider = playerManagerProvider;
    this.telemetryProvider = telemetryProvider;
  }

  @Override
  public PlayerViewModel get() {
    // Providers are resolved left to right, so preferences are fetched before telemetry. The
    // argument order must match PlayerViewModel's constructor, and because the six types are
    // distinct, a misordering fails to compile rather than miswiring silently.
    return newInstance(userPreferencesManagerProvider.get(), sessionManagerProvider.get(), authRepositoryProvider.get(), channelRepositoryProvider.get(), playerManagerProvider.get(), telemetryProvider.get());
  }

  // Static entry point equivalent to the constructor; returns the concrete factory type rather
  // than the Factory interface.
  public static PlayerViewModel_Factory create(
      Provider<UserPreferencesManager> userPreferencesManagerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<ChannelRepository> channelRepositoryProvider,
      Provider<VlcPlayerManager> playerManagerProvider,
      Provider<PlaybackTelemetry> telemetryProvider) {
    return new PlayerViewModel_Factory(userPreferencesManagerProvider, sessionManagerProvider, authRepositoryProvider, channelRepositoryProvider, playerManagerProvider, telemetryProvider);
  }

  // Uses new directly with the given values; nothing is checked here, so null arguments reach the
  // PlayerViewModel constructor unchanged.
  public static PlayerViewModel newInstance(UserPreferencesManager userPreferencesManager,
      SessionManager sessionManager, AuthRepository authRepository,
      ChannelRepository channelRepository, VlcPlayerManager playerManager,
      PlaybackTelemetry telemetry) {
    return new PlayerViewModel(userPreferencesManager, sessionManager, authRepository, channelRepository, playerManager, telemetry);
  }
}
