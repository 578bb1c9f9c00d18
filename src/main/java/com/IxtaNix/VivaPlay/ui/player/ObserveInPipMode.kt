package com.IxtaNix.VivaPlay.ui.player

/** Observa la transicion normal/PiP para restaurar el surface y la UI. */
internal suspend fun PlayerFragment.observeInPipMode() {
    // Both directions refresh the surface and the video scale.
    playerViewModel.isInPipMode.collect(InPipModeCollector(this))
}
