/*
 * Builds VlcPlayerManager by calling its constructor directly with a Context and a
 * PlaybackTelemetry, each taken from a provider. Unlike the NetworkModule route, there is no null
 * check on the result, since a constructor cannot return null.
 */
package com.IxtaNix.VivaPlay.player;

import android.content.Context;

import com.IxtaNix.VivaPlay.util.PlaybackTelemetry;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VlcPlayerManager_Factory implements Factory<VlcPlayerManager> {
  private final Provider<Context> contextProvider;

  private final Provider<PlaybackTelemetry> telemetryProvider;

  public VlcPlayerManager_Factory(Provider<Context> contextProvider,
      Provider<PlaybackTelemetry> telemetryProvider) {
    this.contextProvider = contextProvider;
    this.telemetryProvider = telemetryProvider;
  }

  @Override
  public VlcPlayerManager get() {
    // A new manager is created on every get(); any reuse would have to come from scoping applied
    // around this factory.
    return newInstance(contextProvider.get(), telemetryProvider.get());
  }

  public static VlcPlayerManager_Factory create(Provider<Context> contextProvider,
      Provider<PlaybackTelemetry> telemetryProvider) {
    return new VlcPlayerManager_Factory(contextProvider, telemetryProvider);
  }

  /**
   * Argument order must match the VlcPlayerManager constructor: context first, then telemetry.
   */
  public static VlcPlayerManager newInstance(Context context, PlaybackTelemetry telemetry) {
    return new VlcPlayerManager(context, telemetry);
  }
}
