package com.IxtaNix.VivaPlay.player

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.IxtaNix.VivaPlay.MainActivity
import com.IxtaNix.VivaPlay.R
import com.IxtaNix.VivaPlay.idleUntil
import com.IxtaNix.VivaPlay.launchApp
import com.IxtaNix.VivaPlay.screen
import com.IxtaNix.VivaPlay.storeSession
import com.IxtaNix.VivaPlay.ui.home.HomeFragment
import com.IxtaNix.VivaPlay.ui.home.MiniPlayerFragment
import com.IxtaNix.VivaPlay.ui.player.PlayerViewModel
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

val MainActivity.playerVm: PlayerViewModel get() = ViewModelProvider(this)[PlayerViewModel::class.java]

fun MainActivity.view(id: Int): View = findViewById(id)

fun MainActivity.press(keyCode: Int) {
    dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
    dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
}

/** Moves Robolectric's clock (main-thread delays, SystemClock) on by [ms]. */
fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Clicks row [position] of a RecyclerView once it is laid out. */
fun MainActivity.clickRow(listId: Int, position: Int) {
    val list = view(listId) as RecyclerView
    // A frame (16 ms) lets the list lay out its rows.
    idleUntil("row $position") { advance(16); list.findViewHolderForAdapterPosition(position) != null }
    list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}

/** Waits until [streamId] plays; the short pause lets the player's IO thread take the new request first. */
fun MainActivity.awaitPlaying(streamId: Int) {
    Thread.sleep(200)
    idleUntil("stream $streamId playing") {
        playerVm.uiState.value.currentChannel?.streamId == streamId && playerVm.playerState.value is PlayerState.Playing
    }
}

/** A returning user opens the category "Noticias" on home; the mini player autoplays its first channel (101). */
fun openMiniPlayer(prepare: () -> Unit = {}): ActivityController<MainActivity> {
    storeSession()
    prepare()
    val controller = launchApp()
    val activity = controller.get()
    idleUntil("home") { activity.screen is HomeFragment }
    activity.clickRow(R.id.rv_categories, 1)
    idleUntil("mini player") { activity.screen is MiniPlayerFragment }
    return controller
}
