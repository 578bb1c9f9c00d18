package com.IxtaNix.VivaPlay.di

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Coordina eventos de navegación desde la capa de datos hacia la UI.
 * Sin replay: solo reciben el evento los observadores ya suscritos al emitirse.
 */
@Singleton
class NavigationManager @Inject constructor() {
    private val _navigateToLogin = MutableSharedFlow<Unit>()  // 1. Es el privado (MutableSharedFlow)
    val navigateToLogin: SharedFlow<Unit> = _navigateToLogin.asSharedFlow()  // 2 Público, y solo se puede leer (no escribir).


    /** Navega hacia atrás a login. */
    suspend fun navigateToLogin() {
        // With no replay and no buffer, emit suspends until every current subscriber has taken the
        // event. If nobody is subscribed, it returns at once and the event is lost.
        _navigateToLogin.emit(Unit)   // Emite un evento
    }
}
