package com.IxtaNix.VivaPlay.home

import com.IxtaNix.VivaPlay.data.remote.dto.LiveStream
import com.IxtaNix.VivaPlay.util.StreamReconciler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

/** The rules that map history, favorites and the last channel onto a new catalog (jobs 5 and 20). */
class StreamReconcilerTest {

    private fun s(id: Int, name: String, cat: String = "1", epg: String? = null, src: String = "") =
        LiveStream(0, name, "live", id, null, epg, null, cat, null, 0, src, 0, null)

    private val catalog = listOf(
        s(1, "Noticias 24", epg = "n24"),
        s(2, "Fox Sports 2", cat = "2", src = "http://src/fox2"),
        s(3, "Información Total"),
        s(4, "Canal Dos"),
        s(6, "ESPN 2", cat = "2"),
    )

    private fun ids(old: List<LiveStream>) =
        StreamReconciler.reconcile(emptyList(), old, catalog, -1).history.map { it.streamId }

    @Test
    fun rulesApplyInOrder() {
        // 1 id; 2 EPG id beats a name that points elsewhere; 3 direct source; 4 normalised name (accents, case,
        // separators and quality tokens); 5 token similarity >= 0.6; below it the entry is dropped.
        assertEquals(listOf(1), ids(listOf(s(1, "Otro nombre", epg = "fox"))))
        assertEquals(listOf(1), ids(listOf(s(90, "ESPN 2", epg = "n24"))))
        assertEquals(listOf(2), ids(listOf(s(91, "Nada", src = "http://src/fox2"))))
        assertEquals(listOf(3), ids(listOf(s(92, "INFORMACION-total HD"))))
        assertEquals(listOf(6), ids(listOf(s(93, "espn.2 FHD"))))
        assertEquals(listOf(2), ids(listOf(s(94, "Fox Sports"))))           // {fox,sports} vs {fox,sports,2}: 0.67
        assertEquals(emptyList<Int>(), ids(listOf(s(95, "Fox Sports 3")))) // 2/4 = 0.5
    }

    @Test
    fun similarityTieGoesToSameCategory() {
        val tie = listOf(s(20, "Alfa Beta Gamma", cat = "1"), s(21, "Alfa Beta Delta", cat = "2"))
        fun pick(cat: String) = StreamReconciler.reconcile(emptyList(), listOf(s(98, "Alfa Beta", cat)), tie, -1).history.single().streamId
        assertEquals(21, pick("2"))
        assertEquals(20, pick("1"))
        assertEquals(20, pick("7")) // no category match: the first candidate stays
    }

    @Test
    fun listsKeepOrderCollapseDuplicatesAndLastPlayedIsRemapped() {
        val history = listOf(s(93, "ESPN 2 HD"), s(50, "Perdido"), s(6, "ESPN 2"), s(1, "x"))
        val favorites = listOf(s(92, "Informacion Total"))
        val r = StreamReconciler.reconcile(favorites, history, catalog, lastPlayedId = 93)
        assertEquals(listOf(6, 1), r.history.map { it.streamId })
        assertEquals(listOf(3), r.favorites.map { it.streamId })
        assertEquals(6, r.mappedLastPlayedId)                                                    // via history
        assertEquals(3, StreamReconciler.reconcile(favorites, history, catalog, 92).mappedLastPlayedId) // via favorites
        assertEquals(4, StreamReconciler.reconcile(favorites, history, catalog, 4).mappedLastPlayedId)  // still present
        assertEquals(-1, StreamReconciler.reconcile(favorites, history, catalog, 50).mappedLastPlayedId)
        // An empty catalog leaves everything as it was.
        val same = StreamReconciler.reconcile(favorites, history, emptyList(), 93)
        assertSame(history, same.history)
        assertSame(favorites, same.favorites)
        assertEquals(93, same.mappedLastPlayedId)
    }
}
