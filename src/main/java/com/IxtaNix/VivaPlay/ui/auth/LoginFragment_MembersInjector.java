/*
 * Fills LoginFragment's injectable fields from three providers. injectMembers reads each provider
 * once and assigns the result, in this order: network connection manager, playback telemetry,
 * session manager. The static inject methods assign fields directly, so those fields must stay
 * non-private and in this package for the code to compile.
 */
package com.IxtaNix.VivaPlay.ui.auth;

import com.IxtaNix.VivaPlay.data.local.SessionManager;
import com.IxtaNix.VivaPlay.util.NetworkConnectionManager;
import com.IxtaNix.VivaPlay.util.PlaybackTelemetry;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<NetworkConnectionManager> networkConnectionManagerProvider;

  private final Provider<PlaybackTelemetry> playbackTelemetryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  /**
   * Keeps the providers rather than values, so every injectMembers call asks them again.
   */
  public LoginFragment_MembersInjector(
      Provider<NetworkConnectionManager> networkConnectionManagerProvider,
      Provider<PlaybackTelemetry> playbackTelemetryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.networkConnectionManagerProvider = networkConnectionManagerProvider;
    this.playbackTelemetryProvider = playbackTelemetryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<LoginFragment> create(
      Provider<NetworkConnectionManager> networkConnectionManagerProvider,
      Provider<PlaybackTelemetry> playbackTelemetryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new LoginFragment_MembersInjector(networkConnectionManagerProvider, playbackTelemetryProvider, sessionManagerProvider);
  }

  /**
   * No null checks are made, so a provider that returns null leaves that field null in the
   * fragment.
   */
  @Override
  public void injectMembers(LoginFragment instance) {
    injectNetworkConnectionManager(instance, networkConnectionManagerProvider.get());
    injectPlaybackTelemetry(instance, playbackTelemetryProvider.get());
    injectSessionManager(instance, sessionManagerProvider.get());
  }

  /**
   * Static setters can be called without an injector instance, for example to inject a single
   * field by hand.
   */
  public static void injectNetworkConnectionManager(LoginFragment instance,
      NetworkConnectionManager networkConnectionManager) {
    instance.networkConnectionManager = networkConnectionManager;
  }

  public static void injectPlaybackTelemetry(LoginFragment instance,
      PlaybackTelemetry playbackTelemetry) {
    instance.playbackTelemetry = playbackTelemetry;
  }

  public static void injectSessionManager(LoginFragment instance,
      SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }
}
