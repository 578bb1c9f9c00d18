package com.IxtaNix.VivaPlay.util

import com.IxtaNix.VivaPlay.data.remote.dto.LiveStream

/** Resultado de StreamReconciler.reconcile: listas re-mapeadas y último canal (-1 si no hay). */
data class ReconcileResult(
    val favorites: List<LiveStream>,
    val history: List<LiveStream>,
    val mappedLastPlayedId: Int
)
