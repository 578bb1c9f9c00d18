package com.IxtaNix.VivaPlay.util

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Registro de eventos de reproducción (peticiones, errores, watchdogs, reintentos) para el
 * informe de diagnóstico. Se llama desde varios hilos; guarda solo los últimos MAX_EVENTS.
 */
@Singleton
class PlaybackTelemetry @Inject constructor(@ApplicationContext private val context: Context) {

    private val MAX_EVENTS = 500
    private val events = ArrayDeque<Pair<Long, String>>()

    fun onPlayRequested(url: String) = record("PLAY $url")

    fun onError(message: String, source: String) = record("ERROR [$source] $message")

    fun onWatchdog(message: String) = record("WATCHDOG $message")

    fun onRetry(delayMs: Long) = record("RETRY en $delayMs ms")

    private fun record(event: String) {
        synchronized(events) {
            events.addLast(System.currentTimeMillis() to event)
            if (events.size > MAX_EVENTS) events.removeFirst()
        }
    }

    /** Escribe los eventos en filesDir y devuelve la ruta absoluta del informe, o null si falla. */
    fun writeReport(): String? {
        val snapshot = synchronized(events) { events.toList() }
        return try {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
            val file = File(context.filesDir, "playback_report.txt")
            file.writeText(buildString {
                appendLine("Informe de reproducción - ${format.format(Date())}")
                appendLine("Eventos: ${snapshot.size}")
                snapshot.forEach { (time, event) -> appendLine("${format.format(Date(time))} $event") }
            })
            file.absolutePath
        } catch (e: Exception) {
            null
        }
    }
}
