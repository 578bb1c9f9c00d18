/*
 * Fills a ProfileFragment's three dependency fields from providers held since construction.
 * injectMembers resolves the network connection manager, then playback telemetry, then user
 * preferences. It assigns each through its own public static setter, which other code can also
 * call to set one field alone.
 */
package com.IxtaNix.VivaPlay.ui.profile;

import com.IxtaNix.VivaPlay.data.local.UserPreferencesManager;
import com.IxtaNix.VivaPlay.util.NetworkConnectionManager;
import com.IxtaNix.VivaPlay.util.PlaybackTelemetry;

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
public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  // Providers stay unresolved until injectMembers runs; construction itself does no lookup.
  private final Provider<NetworkConnectionManager> networkConnectionManagerProvider;

  private final Provider<PlaybackTelemetry> playbackTelemetryProvider;

  private final Provider<UserPreferencesManager> userPreferencesManagerProvider;

  public ProfileFragment_MembersInjector(
      Provider<NetworkConnectionManager> networkConnectionManagerProvider,
      Provider<PlaybackTelemetry> playbackTelemetryProvider,
      Provider<UserPreferencesManager> userPreferencesManagerProvider) {
    this.networkConnectionManagerProvider = networkConnectionManagerProvider;
    this.playbackTelemetryProvider = playbackTelemetryProvider;
    this.userPreferencesManagerProvider = userPreferencesManagerProvider;
  }

  // Returns the interface type, so callers depend only on MembersInjector<ProfileFragment>.
  public static MembersInjector<ProfileFragment> create(
      Provider<NetworkConnectionManager> networkConnectionManagerProvider,
      Provider<PlaybackTelemetry> playbackTelemetryProvider,
      Provider<UserPreferencesManager> userPreferencesManagerProvider) {
    return new ProfileFragment_MembersInjector(networkConnectionManagerProvider, playbackTelemetryProvider, userPreferencesManagerProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    // Fields are set one after another. If a provider throws, earlier fields stay assigned and
    // later ones stay unset.
    injectNetworkConnectionManager(instance, networkConnectionManagerProvider.get());
    injectPlaybackTelemetry(instance, playbackTelemetryProvider.get());
    injectUserPreferencesManager(instance, userPreferencesManagerProvider.get());
  }

  public static void injectNetworkConnectionManager(ProfileFragment instance,
      NetworkConnectionManager networkConnectionManager) {
    // The fragment fields must be non-private for these direct assignments to compile within this
    // package.
    instance.networkConnectionManager = networkConnectionManager;
  }

  public static void injectPlaybackTelemetry(ProfileFragment instance,
      PlaybackTelemetry playbackTelemetry) {
    instance.playbackTelemetry = playbackTelemetry;
  }

  public static void injectUserPreferencesManager(ProfileFragment instance,
      UserPreferencesManager userPreferencesManager) {
    // A null value is stored as given; nothing here checks it.
    instance.userPreferencesManager = userPreferencesManager;
  }
}
