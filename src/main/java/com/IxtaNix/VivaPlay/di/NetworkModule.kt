package com.IxtaNix.VivaPlay.di

import android.content.Context
import com.IxtaNix.VivaPlay.data.local.SessionManager
import com.IxtaNix.VivaPlay.data.remote.AuthInterceptor
import com.IxtaNix.VivaPlay.data.remote.IptvApi
import com.IxtaNix.VivaPlay.player.VlcPlayerManager
import com.IxtaNix.VivaPlay.util.PlaybackTelemetry
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Módulo de Hilt que configura y provee toda la capa de red y reproducción.
 * Se instala en el componente Singleton: las instancias que se crean aquí
 * viven mientras viva la aplicación.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    // User-Agent de navegador Chrome.
    private const val USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/122.0.0.0 Safari/537.36"

    /**
     * Construye el cliente HTTP con interceptores:
     *  - Reescritura de URL: lee la dirección del servidor de SessionManager en cada
     *    petición, así se puede cambiar en tiempo de ejecución sin rehacer el cliente.
     *  - User-Agent: cabecera de navegador en cada petición.
     *  - Logging: desactivado (nivel NONE).
     */
    @Provides @Singleton
    fun provideOkHttpClient(sessionManager: SessionManager, authInterceptor: AuthInterceptor): OkHttpClient {
        // Interceptor que sustituye el host/puerto de cada petición por los del servidor actual.
        val urlInterceptor = Interceptor { chain ->
            val original = chain.request()
            // Lee el servidor en cada petición → cambia en tiempo de ejecución sin rehacer el cliente.
            val currentBase = sessionManager.getBaseUrl()
                ?.trim()?.takeIf { it.isNotEmpty() }
                ?: "http://iptv.example/"
            // If the stored address isn't a valid http or https URL, the request goes out
            // unchanged to the placeholder base Retrofit was built with.
            val base = currentBase.toHttpUrlOrNull() ?: return@Interceptor chain.proceed(original)
            val orig = original.url
            // Preserva subruta: el nuevo path = path del servidor + path original
            val basePath = base.encodedPath.trimEnd('/')
            val reqPath = orig.encodedPath
            val newPath = if (basePath.isNotEmpty() && basePath != "/")
                basePath + (if (reqPath.startsWith("/")) reqPath else "/$reqPath")
            else reqPath
            // Only the scheme, host, port and path are replaced, and the original query string is
            // kept. A base without an explicit port takes its scheme's default.
            chain.proceed(
                original.newBuilder().url(
                    orig.newBuilder()
                        .scheme(base.scheme)
                        .host(base.host)
                        .port(base.port)
                        .encodedPath(newPath.ifEmpty { "/" })
                        .build()
                ).build()
            )
        }
        // Inyecta un User-Agent de navegador en cada petición.
        val userAgentInterceptor = Interceptor { chain ->
            val original = chain.request()
            // header() replaces any User-Agent already set. OkHttp only adds its own when none is
            // present, so this value is the one sent.
            val newRequest = original.newBuilder().header("User-Agent", USER_AGENT).build()
            chain.proceed(newRequest)
        }
        // Interceptor de logs HTTP, desactivado.
        val logging = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.NONE
        }
        // Interceptors run in the order they are added, so logging would see the rewritten URL and
        // the browser User-Agent.
        return OkHttpClient.Builder()
            .addInterceptor(authInterceptor) // el primero: ve el código de la respuesta que recibe Retrofit (401)
            .addInterceptor(urlInterceptor)
            .addInterceptor(userAgentInterceptor)
            .addInterceptor(logging)
            .build()
    }

    /**
     * Construye Retrofit con URL base placeholder (las peticiones reales las reescribe
     * el interceptor) y el convertidor Gson para parsear JSON.
     */
    @Provides @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl("http://iptv.example/")
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    // Genera la implementación concreta de la interfaz IptvApi a partir de la definición Retrofit.
    @Provides @Singleton
    fun provideIptvApi(retrofit: Retrofit): IptvApi = retrofit.create(IptvApi::class.java)

    // @ApplicationContext hace llegar el Context de la aplicación.
    @Provides @Singleton
    fun provideVlcPlayerManager(
        @ApplicationContext context: Context,
        telemetry : PlaybackTelemetry
    ): VlcPlayerManager = VlcPlayerManager(context, telemetry)
}
