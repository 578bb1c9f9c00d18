package com.IxtaNix.VivaPlay.data.local

/** Tema de la app elegido por el usuario. */
enum class ThemeMode {
    LIGHT,
    DARK
}
