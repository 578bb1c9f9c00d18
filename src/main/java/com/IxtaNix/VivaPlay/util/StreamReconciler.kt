package com.IxtaNix.VivaPlay.util

import com.IxtaNix.VivaPlay.data.remote.dto.LiveStream
import java.text.Normalizer
import java.util.Locale

/**
 * Motor de reconciliación de IDs/referencias de canales cuando el catálogo cambia.
 *
 * Re-mapea las listas de favoritos e historial contra el nuevo catálogo
 * conservando, si es posible, el último canal reproducido.
 *
 * Reglas de match (en orden):
 * 1. streamId exacto en el nuevo catálogo.
 * 2. epgChannelId.
 * 3. directSource (reemplazo legítimo por IDs nuevos con la misma URL).
 * 4. Nombre normalizado exacto (minúsculas, sin acentos, sin separadores, sin tokens de calidad).
 * 5. Similitud de tokens (Jaccard>=0.6) con desempate por mismo categoryId.
 *
 * Sin match válido, el elemento se descarta.
 */
object StreamReconciler {

    private const val NAME_SIMILARITY_THRESHOLD = 0.6

    /** Tokens “técnicos” que se descartan al normalizar (no son identificadores reales). */
    private val QUALITY_TOKENS = setOf("hd", "fhd", "uhd", "sd", "4k", "tv")

    /**
     * @param favorites favoritos actuales
     * @param history historial actual
     * @param validStreams catálogo nuevo
     * @param lastPlayedId streamId del último canal reproducido, o -1 si no hay
     */
    fun reconcile(
        favorites: List<LiveStream>,
        history: List<LiveStream>,
        validStreams: List<LiveStream>,
        lastPlayedId: Int
    ): ReconcileResult {
        // An empty catalog leaves all three inputs untouched instead of discarding every entry for
        // lack of a match.
        if (validStreams.isEmpty()) {
            return ReconcileResult(favorites, history, lastPlayedId)
        }

        // Índices para match O(1) por llave, con orden de preferencia definido.
        val byId = validStreams.associateBy { it.streamId }
        // associateBy keeps the last stream for a repeated key, so duplicate epg ids, sources or
        // names resolve to the later catalog entry.
        val byEpg = validStreams.filter { !it.epgChannelId.isNullOrBlank() }
            .associateBy { it.epgChannelId!! }
        val bySource = validStreams.filter { it.directSource.isNotBlank() }
            .associateBy { it.directSource }
        val byName = validStreams.associateBy { normalizeName(it.name) }
        // Cache de tokens para el algoritmo de similitud (evita recalcular por match)
        val tokenCache = validStreams.associateWith { tokenizeName(it.name) }

        // Returns the first hit in rule order. Blank epgChannelIds were filtered out of byEpg, so
        // they never match on rule 2.
        fun match(old: LiveStream): LiveStream? {
            // 1) streamId exacto
            byId[old.streamId]?.let { return it }
            // 2) epgChannelId
            byEpg[old.epgChannelId?.takeIf { it.isNotBlank() } ?: ""]?.let { return it }
            // 3) directSource
            if (old.directSource.isNotBlank()) {
                bySource[old.directSource]?.let { return it }
            }
            // 4) nombre normalizado exacto
            byName[normalizeName(old.name)]?.let { return it }
            // 5) similitud de tokens (Jaccard) con desempate por categoryId
            return findBestNameMatch(old, tokenCache)
        }

        // Transformación de listas preservando orden y eliminando duplicados.
        fun reconcileList(list: List<LiveStream>): List<LiveStream> {
            // Keeps input order. When several old entries map to the same new stream, only the
            // first position is kept: [A, B] both mapping to X gives [X].
            val out = ArrayList<LiveStream>(list.size)
            val seen = HashSet<Int>()
            for (old in list) {
                val mapped = match(old) ?: continue
                if (seen.add(mapped.streamId)) out.add(mapped)
            }
            return out
        }

        val newFavorites = reconcileList(favorites)
        val newHistory = reconcileList(history)

        // Último canal: -1 si no había o si no se encuentra reemplazo
        val newLast = when {
            lastPlayedId == -1 -> -1
            // An id still present in the catalog is kept without matching.
            byId.containsKey(lastPlayedId) -> lastPlayedId
            else -> {
                // History is searched before favorites, so a copy in history decides the match.
                val old = (history + favorites).firstOrNull { it.streamId == lastPlayedId }
                old?.let(::match)?.streamId ?: -1
            }
        }

        return ReconcileResult(newFavorites, newHistory, newLast)
    }

    /**
     * Normaliza nombre a llave estable:
     * minúsculas, sin acentos, sin caracteres no alfanuméricos, sin tokens de calidad,
     * y tokens unidos sin espacios.
     */
    private fun normalizeName(name: String): String {
        // NFD splits accented letters into base letter plus mark, so stripping Mn turns
        // "Información" into "informacion".
        var s = Normalizer.normalize(name, Normalizer.Form.NFD)
            .replace(Regex("\\p{Mn}+"), "")   // quita marcas diacríticas (acentos)
            .lowercase(Locale.getDefault())
        s = s.replace(Regex("[^a-z0-9]+"), " ") // separadores => espacio
             .trim()
        // Example: "ESPN-2 HD" becomes "espn2", the same key as "ESPN 2".
        return s.split(" ").filter { it.isNotBlank() && it !in QUALITY_TOKENS }.joinToString("")
    }

    /** Tokeniza el nombre normalizado para el algoritmo de similitud Jaccard. */
    private fun tokenizeName(name: String): Set<String> {
        var s = Normalizer.normalize(name, Normalizer.Form.NFD)
            .replace(Regex("\\p{Mn}+"), "")   // quita marcas diacríticas
            .lowercase(Locale.getDefault())
        s = s.replace(Regex("[^a-z0-9]+"), " ").trim()
        if (s.isEmpty()) return emptySet()
        // Same cleanup as normalizeName but kept as a set: "Fox Sports 2 HD" gives {fox, sports,
        // 2}.
        return s.split(" ").filter { it.isNotBlank() && it !in QUALITY_TOKENS }.toSet()
    }

    /**
     * Busca el canal del nuevo catálogo con mayor similitud por tokens (Jaccard).
     * Para evitar cruces absurdos entre categorías, si hay ambigüedad se prefiere
     * el candidato cuyo categoryId coincida con el del original.
     */
    private fun findBestNameMatch(
        old: LiveStream,
        tokenCache: Map<LiveStream, Set<String>>
    ): LiveStream? {
        val oldTokens = tokenizeName(old.name)
        if (oldTokens.isEmpty()) return null

        var best: LiveStream? = null
        var bestScore = 0.0
        for ((candidate, newTokens) in tokenCache) {
            if (newTokens.isEmpty()) continue
            val score = jaccard(oldTokens, newTokens)
            // A strict comparison keeps the earliest candidate in catalog order on a tie, unless a
            // later one matches categoryId.
            if (score > bestScore) {
                bestScore = score
                best = candidate
            } else if (score == bestScore && best != null) {
                // Empate: preferir el mismo categoryId para minimizar cruces de categoría
                if (candidate.categoryId == old.categoryId && best.categoryId != old.categoryId) {
                    best = candidate
                }
            }
        }
        // Example: {fox, sports, 2} against {fox, sports} scores 2/3 ≈ 0.67 and passes; against
        // {fox, sports, 3} it scores 2/4 = 0.5 and is rejected.
        return if (bestScore >= NAME_SIMILARITY_THRESHOLD) best else null
    }

    /** Similitud Jaccard entre dos conjuntos = |A ∩ B| / |A ∪ B| */
    private fun jaccard(a: Set<String>, b: Set<String>): Double {
        if (a.isEmpty() && b.isEmpty()) return 1.0
        if (a.isEmpty() || b.isEmpty()) return 0.0
        val intersection = a.intersect(b).size.toDouble()
        // Inclusion-exclusion: |A ∪ B| = |A| + |B| − |A ∩ B|.
        val union = (a.size + b.size).toDouble() - intersection
        return if (union == 0.0) 0.0 else intersection / union
    }
}
