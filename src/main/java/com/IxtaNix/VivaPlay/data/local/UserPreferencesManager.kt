/*
 * Keeps favorites and watch history as JSON lists of LiveStream, serialized with Gson into one
 * private SharedPreferences file, alongside a theme mode and an onboarding flag. Each read parses
 * the stored string again, and each change reads the list, edits a copy and writes the whole list
 * back. Both lists are ordered newest first, matched by streamId and capped at MAX_ITEMS by the
 * add paths.
 */
package com.IxtaNix.VivaPlay.data.local

import android.content.Context
import android.content.SharedPreferences
import com.IxtaNix.VivaPlay.data.remote.dto.LiveStream
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UserPreferencesManager @Inject constructor(@ApplicationContext context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("user_prefs_iptv", Context.MODE_PRIVATE)
    private val gson = Gson()

    private val KEY_FAVORITES = "favorites_list"
    private val KEY_HISTORY = "history_list"
    private val KEY_THEME_MODE = "theme_mode"
    private val KEY_ONBOARDING_DONE = "onboarding_done"
    /**
     * When an insert takes a list to 16 entries, the last one, the oldest, is dropped.
     */
    private val MAX_ITEMS = 15

    // --- Lógica de Favoritos ---

    fun getFavorites(): List<LiveStream> {
        val json = prefs.getString(KEY_FAVORITES, null) ?: return emptyList()
        // The anonymous TypeToken keeps the element type so Gson builds LiveStream objects rather
        // than generic maps.
        val type = object : TypeToken<List<LiveStream>>() {}.type
        return try {
            gson.fromJson(json, type) ?: emptyList()
        } catch (e: Exception) {
            // Unparseable stored JSON reads as an empty list; the next save overwrites it.
            emptyList()
        }
    }

    fun isFavorite(streamId: Int): Boolean {
        return getFavorites().any { it.streamId == streamId }
    }

    fun toggleFavorite(channel: LiveStream): Boolean {
        val currentList = getFavorites().toMutableList()
        // An existing entry is removed, otherwise the channel is added at the front; for example,
        // favoriting into a full list of 15 gives 16 and then drops the oldest.
        val isFav = currentList.any { it.streamId == channel.streamId }

        if (isFav) {
            currentList.removeAll { it.streamId == channel.streamId }
        } else {
            currentList.add(0, channel) // Agregar al inicio
            if (currentList.size > MAX_ITEMS) {
                currentList.removeLast()
            }
        }

        saveFavorites(currentList)
        return !isFav // Retorna el nuevo estado (true si quedó guardado)
    }

    private fun saveFavorites(list: List<LiveStream>) {
        val json = gson.toJson(list)
        // apply updates the in-memory values at once and writes to disk in the background.
        prefs.edit().putString(KEY_FAVORITES, json).apply()
    }

    // --- Lógica de Historial ---

    fun getHistory(): List<LiveStream> {
        val json = prefs.getString(KEY_HISTORY, null) ?: return emptyList()
        val type = object : TypeToken<List<LiveStream>>() {}.type
        return try {
            gson.fromJson(json, type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun addToHistory(channel: LiveStream) {
        val currentList = getHistory().toMutableList()

        // 1. Eliminar si ya existe (para moverlo al tope)
        currentList.removeAll { it.streamId == channel.streamId }

        // 2. Agregar al inicio de la lista (el más reciente primero)
        currentList.add(0, channel)

        // 3. Mantener límite
        if (currentList.size > MAX_ITEMS) {
            currentList.removeLast()
        }

        saveHistory(currentList)
    }
    // Reemplaza el historial guardado con la lista dada
    fun updateHistory(list: List<LiveStream>) {
        // Stored as given, without the de-duplication or cap that addToHistory applies.
        saveHistory(list)
    }

    // Reemplaza los favoritos guardados con la lista dada
    fun updateFavorites(list: List<LiveStream>) {
        saveFavorites(list)
    }
    private fun saveHistory(list: List<LiveStream>) {
        val json = gson.toJson(list)
        prefs.edit().putString(KEY_HISTORY, json).apply()
    }

    var themeMode: ThemeMode?
    get() {
        val raw = prefs.getString(KEY_THEME_MODE, null) ?: return null
        // A stored name that matches no ThemeMode constant makes valueOf throw, which reads as
        // null just like an unset value.
        return runCatching { ThemeMode.valueOf(raw) }.getOrNull()
    }
    set(mode) {
        prefs.edit().putString(KEY_THEME_MODE, mode?.name).apply()
    }

    fun isOnboardingCompleted(): Boolean {
        return prefs.getBoolean(KEY_ONBOARDING_DONE, false)
    }

    fun setOnboardingCompleted(completed: Boolean = true) {
        prefs.edit().putBoolean(KEY_ONBOARDING_DONE, completed).apply()
    }
}
