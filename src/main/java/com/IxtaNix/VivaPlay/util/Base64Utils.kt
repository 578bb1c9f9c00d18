package com.IxtaNix.VivaPlay.util

import android.util.Base64
import java.nio.ByteBuffer
import java.nio.charset.CodingErrorAction

object Base64Utils {

    /** Decodifica un texto base64 (títulos EPG del servidor) a UTF-8; null si es nulo, vacío o no válido. */
    fun decodeSafe(input: String?): String? {
        if (input.isNullOrBlank()) return null
        return try {
            val bytes = Base64.decode(input.trim(), Base64.DEFAULT)
            Charsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(bytes))
                .toString()
                .ifEmpty { null }
        } catch (e: Exception) {
            null
        }
    }
}
