package com.IxtaNix.VivaPlay.data.remote.dto

import com.google.gson.annotations.SerializedName

/** Respuesta de player_api.php sin action: datos de la cuenta y del servidor. */
data class LoginResponse(
    @SerializedName("user_info") val userInfo: UserInfo?,
    @SerializedName("server_info") val serverInfo: ServerInfo?
)

/** Cuenta del usuario. auth es 0 con credenciales incorrectas; las fechas son segundos epoch en texto. */
data class UserInfo(
    @SerializedName("auth") val auth: Int,
    @SerializedName("username") val username: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("exp_date") val expirationDate: String?,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("active_cons") val activeConnections: String?,
    @SerializedName("max_connections") val maxConnections: String?
)

/** Servidor de streams: de aquí sale la URL base de reproducción. */
data class ServerInfo(
    @SerializedName("url") val url: String?,
    @SerializedName("port") val port: String?,
    @SerializedName("https_port") val httpsPort: String?,
    @SerializedName("server_protocol") val serverProtocol: String?
)
