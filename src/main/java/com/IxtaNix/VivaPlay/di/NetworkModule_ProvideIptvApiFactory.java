/*
 * Supplies the IptvApi binding for Dagger by taking a Retrofit instance from its provider on each
 * get() and passing it to NetworkModule.INSTANCE.provideIptvApi. A null result from that module
 * method throws at once instead of being injected.
 */
package com.IxtaNix.VivaPlay.di;

import com.IxtaNix.VivaPlay.data.remote.IptvApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideIptvApiFactory implements Factory<IptvApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideIptvApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public IptvApi get() {
    return provideIptvApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideIptvApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideIptvApiFactory(retrofitProvider);
  }

  /**
   * Static entry point, so callers that already hold a Retrofit instance can skip the provider.
   */
  public static IptvApi provideIptvApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideIptvApi(retrofit));
  }
}
