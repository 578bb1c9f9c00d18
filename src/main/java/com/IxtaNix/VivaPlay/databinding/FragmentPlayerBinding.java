/*
 * Wraps the view tree of the player screen layout, R.layout.fragment_player, in one object whose
 * final fields point at its 28 named child views and at its root. Both inflate overloads build the
 * tree from that layout and hand it to bind. bind looks up every required child by id in a fixed
 * order and passes them to the private constructor only if all are found. The first absent id
 * stops the lookups and ends in an exception naming that id, so a caller gets either a fully
 * populated binding or none. Callers then read the public fields instead of searching the tree
 * themselves.
 */
package com.IxtaNix.VivaPlay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.IxtaNix.VivaPlay.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import org.videolan.libvlc.util.VLCVideoLayout;

/**
 * The root is typed ConstraintLayout because bind casts the passed view to that class. Binding a
 * tree whose top view is some other class therefore fails with ClassCastException.
 */
public final class FragmentPlayerBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, while the child references are public. All
   * fields are final, so a binding never switches to another tree after construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomControls;

  @NonNull
  public final LinearLayout brightnessLayout;

  @NonNull
  public final TextView brightnessPercentageText;

  @NonNull
  public final ProgressBar brightnessProgress;

  @NonNull
  public final TextView channelNameTextView;

  @NonNull
  public final ImageButton favoriteButton;

  @NonNull
  public final TextView fullscreenChannelName;

  @NonNull
  public final SeekBar fullscreenEpgProgress;

  @NonNull
  public final TextView fullscreenNowPlaying;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final CircularProgressIndicator loadingSpinner;

  @NonNull
  public final ImageButton mainPlayPauseButton;

  @NonNull
  public final LinearLayout miniActions;

  @NonNull
  public final LinearLayout miniControls;

  @NonNull
  public final ImageButton miniFavoriteButton;

  @NonNull
  public final ImageButton miniFullscreenButton;

  @NonNull
  public final ImageButton miniNextButton;

  @NonNull
  public final ImageButton miniPlayPauseButton;

  @NonNull
  public final ImageButton miniPrevButton;

  @NonNull
  public final ImageButton nextChannelButton;

  @NonNull
  public final ConstraintLayout playerUiOverlay;

  @NonNull
  public final ImageButton prevChannelButton;

  @NonNull
  public final MaterialButton retryButton;

  @NonNull
  public final ImageButton toggleFullscreenButton;

  /**
   * VLCVideoLayout is the libVLC layout class that a libVLC player attaches its video output to,
   * so playback code needs this typed reference rather than a plain View.
   */
  @NonNull
  public final VLCVideoLayout videoView;

  @NonNull
  public final LinearLayout volumeLayout;

  @NonNull
  public final TextView volumePercentageText;

  @NonNull
  public final ProgressBar volumeProgress;

  private FragmentPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomControls, @NonNull LinearLayout brightnessLayout,
      @NonNull TextView brightnessPercentageText, @NonNull ProgressBar brightnessProgress,
      @NonNull TextView channelNameTextView, @NonNull ImageButton favoriteButton,
      @NonNull TextView fullscreenChannelName, @NonNull SeekBar fullscreenEpgProgress,
      @NonNull TextView fullscreenNowPlaying, @NonNull LinearLayout loadingLayout,
      @NonNull CircularProgressIndicator loadingSpinner,
      @NonNull ImageButton mainPlayPauseButton, @NonNull LinearLayout miniActions,
      @NonNull LinearLayout miniControls, @NonNull ImageButton miniFavoriteButton,
      @NonNull ImageButton miniFullscreenButton, @NonNull ImageButton miniNextButton,
      @NonNull ImageButton miniPlayPauseButton, @NonNull ImageButton miniPrevButton,
      @NonNull ImageButton nextChannelButton, @NonNull ConstraintLayout playerUiOverlay,
      @NonNull ImageButton prevChannelButton, @NonNull MaterialButton retryButton,
      @NonNull ImageButton toggleFullscreenButton, @NonNull VLCVideoLayout videoView,
      @NonNull LinearLayout volumeLayout, @NonNull TextView volumePercentageText,
      @NonNull ProgressBar volumeProgress) {
    this.rootView = rootView;
    this.bottomControls = bottomControls;
    this.brightnessLayout = brightnessLayout;
    this.brightnessPercentageText = brightnessPercentageText;
    this.brightnessProgress = brightnessProgress;
    this.channelNameTextView = channelNameTextView;
    this.favoriteButton = favoriteButton;
    this.fullscreenChannelName = fullscreenChannelName;
    this.fullscreenEpgProgress = fullscreenEpgProgress;
    this.fullscreenNowPlaying = fullscreenNowPlaying;
    this.loadingLayout = loadingLayout;
    this.loadingSpinner = loadingSpinner;
    this.mainPlayPauseButton = mainPlayPauseButton;
    this.miniActions = miniActions;
    this.miniControls = miniControls;
    this.miniFavoriteButton = miniFavoriteButton;
    this.miniFullscreenButton = miniFullscreenButton;
    this.miniNextButton = miniNextButton;
    this.miniPlayPauseButton = miniPlayPauseButton;
    this.miniPrevButton = miniPrevButton;
    this.nextChannelButton = nextChannelButton;
    this.playerUiOverlay = playerUiOverlay;
    this.prevChannelButton = prevChannelButton;
    this.retryButton = retryButton;
    this.toggleFullscreenButton = toggleFullscreenButton;
    this.videoView = videoView;
    this.volumeLayout = volumeLayout;
    this.volumePercentageText = volumePercentageText;
    this.volumeProgress = volumeProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view that was passed to bind, typed as ConstraintLayout, and the same object on
    // each call.
    return rootView;
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach. With no parent to derive them from, the inflater creates
    // no layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when attachToParent is true. A given parent
    // still lets the inflater create fitting layout params for the root. The attach is then done
    // by hand below, so root stays the layout's own top view, which bind expects. With attach
    // true, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_player, parent, false);
    // When attachToParent is true and parent is null, the call reaches parent.addView and throws
    // NullPointerException. Callers must pass a parent whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach. If a child is missing, the freshly added root is already inside
    // the parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup came back null. The code after the block reports that id.
    int id;
    // Each lookup breaks out of this block on null and skips the rest. The block ends in a return,
    // so the code after it runs only through a break.
    missingId: {
      id = R.id.bottom_controls;
      // findChildViewById searches the views below rootView, not rootView itself. The result type
      // is taken from the variable, so a view with this id but of another class fails here with
      // ClassCastException instead of yielding null.
      ConstraintLayout bottomControls = ViewBindings.findChildViewById(rootView, id);
      if (bottomControls == null) {
        break missingId;
      }

      id = R.id.brightness_layout;
      LinearLayout brightnessLayout = ViewBindings.findChildViewById(rootView, id);
      if (brightnessLayout == null) {
        break missingId;
      }

      id = R.id.brightness_percentage_text;
      TextView brightnessPercentageText = ViewBindings.findChildViewById(rootView, id);
      if (brightnessPercentageText == null) {
        break missingId;
      }

      id = R.id.brightness_progress;
      ProgressBar brightnessProgress = ViewBindings.findChildViewById(rootView, id);
      if (brightnessProgress == null) {
        break missingId;
      }

      id = R.id.channel_name_text_view;
      TextView channelNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (channelNameTextView == null) {
        break missingId;
      }

      id = R.id.favorite_button;
      ImageButton favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.fullscreen_channel_name;
      TextView fullscreenChannelName = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenChannelName == null) {
        break missingId;
      }

      id = R.id.fullscreen_epg_progress;
      SeekBar fullscreenEpgProgress = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenEpgProgress == null) {
        break missingId;
      }

      id = R.id.fullscreen_now_playing;
      TextView fullscreenNowPlaying = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenNowPlaying == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.loading_spinner;
      CircularProgressIndicator loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.main_play_pause_button;
      ImageButton mainPlayPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (mainPlayPauseButton == null) {
        break missingId;
      }

      id = R.id.mini_actions;
      LinearLayout miniActions = ViewBindings.findChildViewById(rootView, id);
      if (miniActions == null) {
        break missingId;
      }

      id = R.id.mini_controls;
      LinearLayout miniControls = ViewBindings.findChildViewById(rootView, id);
      if (miniControls == null) {
        break missingId;
      }

      id = R.id.mini_favorite_button;
      ImageButton miniFavoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (miniFavoriteButton == null) {
        break missingId;
      }

      id = R.id.mini_fullscreen_button;
      ImageButton miniFullscreenButton = ViewBindings.findChildViewById(rootView, id);
      if (miniFullscreenButton == null) {
        break missingId;
      }

      id = R.id.mini_next_button;
      ImageButton miniNextButton = ViewBindings.findChildViewById(rootView, id);
      if (miniNextButton == null) {
        break missingId;
      }

      id = R.id.mini_play_pause_button;
      ImageButton miniPlayPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayPauseButton == null) {
        break missingId;
      }

      id = R.id.mini_prev_button;
      ImageButton miniPrevButton = ViewBindings.findChildViewById(rootView, id);
      if (miniPrevButton == null) {
        break missingId;
      }

      id = R.id.next_channel_button;
      ImageButton nextChannelButton = ViewBindings.findChildViewById(rootView, id);
      if (nextChannelButton == null) {
        break missingId;
      }

      id = R.id.player_ui_overlay;
      ConstraintLayout playerUiOverlay = ViewBindings.findChildViewById(rootView, id);
      if (playerUiOverlay == null) {
        break missingId;
      }

      id = R.id.prev_channel_button;
      ImageButton prevChannelButton = ViewBindings.findChildViewById(rootView, id);
      if (prevChannelButton == null) {
        break missingId;
      }

      id = R.id.retry_button;
      MaterialButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.toggle_fullscreen_button;
      ImageButton toggleFullscreenButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleFullscreenButton == null) {
        break missingId;
      }

      // The lookups run in the alphabetical order of the id names, and only the first absent id is
      // reported. For example, if both video_view and volume_progress are missing, the break
      // happens here and the message names only video_view.
      id = R.id.video_view;
      VLCVideoLayout videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.volume_layout;
      LinearLayout volumeLayout = ViewBindings.findChildViewById(rootView, id);
      if (volumeLayout == null) {
        break missingId;
      }

      id = R.id.volume_percentage_text;
      TextView volumePercentageText = ViewBindings.findChildViewById(rootView, id);
      if (volumePercentageText == null) {
        break missingId;
      }

      id = R.id.volume_progress;
      ProgressBar volumeProgress = ViewBindings.findChildViewById(rootView, id);
      if (volumeProgress == null) {
        break missingId;
      }

      // Every lookup has succeeded at this point. The root is cast only now, so a root of another
      // class throws ClassCastException after all 28 lookups have run.
      return new FragmentPlayerBinding((ConstraintLayout) rootView, bottomControls,
          brightnessLayout, brightnessPercentageText, brightnessProgress, channelNameTextView,
          favoriteButton, fullscreenChannelName, fullscreenEpgProgress, fullscreenNowPlaying,
          loadingLayout, loadingSpinner, mainPlayPauseButton, miniActions, miniControls,
          miniFavoriteButton, miniFullscreenButton, miniNextButton, miniPlayPauseButton,
          miniPrevButton, nextChannelButton, playerUiOverlay, prevChannelButton, retryButton,
          toggleFullscreenButton, videoView, volumeLayout, volumePercentageText, volumeProgress);
    }
    // getResourceName gives the form package:type/entry, for example
    // "com.IxtaNix.VivaPlay:id/video_view". It throws Resources.NotFoundException if the id cannot
    // be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException with a message, never as a null return.
    // Callers that want to recover from an incomplete layout must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
