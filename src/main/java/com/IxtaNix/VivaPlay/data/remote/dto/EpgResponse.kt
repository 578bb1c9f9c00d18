package com.IxtaNix.VivaPlay.data.remote.dto

import com.google.gson.annotations.SerializedName

/** Respuesta de action=get_short_epg: programa actual y siguientes. */
data class EpgResponse(
    @SerializedName("epg_listings") val listings: List<EpgListing>
)

/** Programa de la guía. title viene en base64; start/end con formato "yyyy-MM-dd HH:mm:ss". */
data class EpgListing(
    @SerializedName("title") val title: String?,
    @SerializedName("start") val start: String?,
    @SerializedName("end") val end: String?
)
