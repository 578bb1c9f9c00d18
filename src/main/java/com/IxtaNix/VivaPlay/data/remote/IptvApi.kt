package com.IxtaNix.VivaPlay.data.remote

import com.IxtaNix.VivaPlay.data.remote.dto.EpgResponse
import com.IxtaNix.VivaPlay.data.remote.dto.LiveStream
import com.IxtaNix.VivaPlay.data.remote.dto.LiveStreamCategory
import com.IxtaNix.VivaPlay.data.remote.dto.LoginResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * API "player_api.php" del servidor. Las rutas son relativas: el interceptor de NetworkModule
 * pone el servidor guardado en SessionManager.
 */
interface IptvApi {

    /** Sin action: devuelve user_info y server_info (auth > 0 si las credenciales valen). */
    @GET("player_api.php")
    suspend fun login(
        @Query("username") username: String,
        @Query("password") password: String
    ): LoginResponse

    @GET("player_api.php")
    suspend fun getLiveStreamCategories(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("action") action: String = "get_live_categories"
    ): List<LiveStreamCategory>

    @GET("player_api.php")
    suspend fun getLiveStreams(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("action") action: String = "get_live_streams",
        @Query("category_id") categoryId: String
    ): List<LiveStream>

    @GET("player_api.php")
    suspend fun getShortEpg(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("action") action: String = "get_short_epg",
        @Query("stream_id") streamId: Int
    ): EpgResponse
}
