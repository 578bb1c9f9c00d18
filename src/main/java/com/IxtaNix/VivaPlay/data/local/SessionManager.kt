package com.IxtaNix.VivaPlay.data.local

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Guarda la sesión del usuario (credenciales, servidor y último canal) en SharedPreferences.
 * Sin usuario o contraseña guardados no hay sesión.
 */
@Singleton
class SessionManager @Inject constructor(@ApplicationContext context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("session_prefs_iptv", Context.MODE_PRIVATE)

    private val KEY_USERNAME = "username"
    private val KEY_PASSWORD = "password"
    private val KEY_BASE_URL = "base_url"
    private val KEY_STREAM_BASE_URL = "stream_base_url"
    private val KEY_LAST_PLAYED_CHANNEL = "last_played_channel"

    fun isLoggedIn(): Boolean = getUsername() != null && getPassword() != null

    fun saveCredentials(username: String, password: String) {
        prefs.edit().putString(KEY_USERNAME, username).putString(KEY_PASSWORD, password).apply()
    }

    fun getUsername(): String? = prefs.getString(KEY_USERNAME, null)

    fun getPassword(): String? = prefs.getString(KEY_PASSWORD, null)

    /** Borra usuario y contraseña (logout o 401). El servidor y el último canal se conservan. */
    fun clearCredentials() {
        prefs.edit().remove(KEY_USERNAME).remove(KEY_PASSWORD).apply()
    }

    fun saveBaseUrl(url: String) {
        prefs.edit().putString(KEY_BASE_URL, url).apply()
    }

    fun getBaseUrl(): String? = prefs.getString(KEY_BASE_URL, null)

    fun saveStreamBaseUrl(url: String) {
        prefs.edit().putString(KEY_STREAM_BASE_URL, url).apply()
    }

    fun getStreamBaseUrl(): String? = prefs.getString(KEY_STREAM_BASE_URL, null)

    fun saveLastPlayedChannel(streamId: Int) {
        prefs.edit().putInt(KEY_LAST_PLAYED_CHANNEL, streamId).apply()
    }

    /** streamId del último canal reproducido, o -1 si no hay. */
    fun getLastPlayedChannel(): Int = prefs.getInt(KEY_LAST_PLAYED_CHANNEL, -1)
}
