/*
 * Supplies OkHttpClient by fetching a SessionManager and an AuthInterceptor from their providers
 * and passing both to NetworkModule.provideOkHttpClient. checkNotNullFromProvides turns a null
 * result into an exception instead of an injected null.
 */
package com.IxtaNix.VivaPlay.di;

import com.IxtaNix.VivaPlay.data.local.SessionManager;
import com.IxtaNix.VivaPlay.data.remote.AuthInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Builds an OkHttpClient on each get call from the current session manager and auth interceptor;
 * scoping belongs to whoever holds this factory.
 */
public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  /**
   * Both providers are read on every get, so each client is built from whatever instances their
   * scopes return at that moment.
   */
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<AuthInterceptor> authInterceptorProvider;

  public NetworkModule_ProvideOkHttpClientFactory(Provider<SessionManager> sessionManagerProvider,
      Provider<AuthInterceptor> authInterceptorProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.authInterceptorProvider = authInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Argument order matches provideOkHttpClient: the session manager first, then the interceptor.
    return provideOkHttpClient(sessionManagerProvider.get(), authInterceptorProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(
      Provider<SessionManager> sessionManagerProvider,
      Provider<AuthInterceptor> authInterceptorProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(sessionManagerProvider, authInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(SessionManager sessionManager,
      AuthInterceptor authInterceptor) {
    // If the module returns null, this throws rather than handing null to Retrofit's factory.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(sessionManager, authInterceptor));
  }
}
