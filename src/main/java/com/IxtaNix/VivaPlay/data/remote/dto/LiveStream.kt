package com.IxtaNix.VivaPlay.data.remote.dto

import com.google.gson.annotations.SerializedName

/** Canal en vivo tal como lo envía action=get_live_streams. epgTitle viene en base64. */
data class LiveStream(
    @SerializedName("num") val num: Int,
    @SerializedName("name") val name: String,
    @SerializedName("stream_type") val streamType: String?,
    @SerializedName("stream_id") val streamId: Int,
    @SerializedName("stream_icon") val streamIcon: String?,
    @SerializedName("epg_channel_id") val epgChannelId: String?,
    @SerializedName("added") val added: String?,
    @SerializedName("category_id") val categoryId: String,
    @SerializedName("custom_sid") val customSid: String?,
    @SerializedName("tv_archive") val tvArchive: Int,
    @SerializedName("direct_source") val directSource: String,
    @SerializedName("tv_archive_duration") val tvArchiveDuration: Int,
    @SerializedName("epg_title") val epgTitle: String?
)
