/*
 * Supplies the VlcPlayerManager binding through NetworkModule instead of through
 * VlcPlayerManager's own constructor factory. Each get() pulls a Context and a PlaybackTelemetry
 * from their providers and passes both to NetworkModule.INSTANCE.provideVlcPlayerManager. A null
 * return fails fast through Dagger's null check.
 */
package com.IxtaNix.VivaPlay.di;

import android.content.Context;

import com.IxtaNix.VivaPlay.player.VlcPlayerManager;
import com.IxtaNix.VivaPlay.util.PlaybackTelemetry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideVlcPlayerManagerFactory implements Factory<VlcPlayerManager> {
  private final Provider<Context> contextProvider;

  private final Provider<PlaybackTelemetry> telemetryProvider;

  public NetworkModule_ProvideVlcPlayerManagerFactory(Provider<Context> contextProvider,
      Provider<PlaybackTelemetry> telemetryProvider) {
    this.contextProvider = contextProvider;
    this.telemetryProvider = telemetryProvider;
  }

  @Override
  public VlcPlayerManager get() {
    // Both providers are asked on every call, so whether the manager sees fresh or shared
    // dependencies depends on how those providers were bound.
    return provideVlcPlayerManager(contextProvider.get(), telemetryProvider.get());
  }

  public static NetworkModule_ProvideVlcPlayerManagerFactory create(
      Provider<Context> contextProvider, Provider<PlaybackTelemetry> telemetryProvider) {
    return new NetworkModule_ProvideVlcPlayerManagerFactory(contextProvider, telemetryProvider);
  }

  /**
   * Static form used when the caller already holds both arguments; it skips the provider lookups
   * but keeps the null check.
   */
  public static VlcPlayerManager provideVlcPlayerManager(Context context,
      PlaybackTelemetry telemetry) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideVlcPlayerManager(context, telemetry));
  }
}
