/*
 * Wraps the mini player screen's inflated view tree, whose root is a ConstraintLayout, so callers
 * reach the player area, program and next-program text, error panel, search widgets and category
 * lists through typed final fields. The inflate methods build the fragment_mini_player layout and
 * pass the root to bind, which can also take an already inflated root. bind looks ids up in a
 * fixed order, keeps absent optional views as null, stops at the first missing required view with
 * an exception, and binds the included empty-state layout through its own ItemEmptyStateBinding.
 * All fields are final and set once by the private constructor.
 */
package com.IxtaNix.VivaPlay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.IxtaNix.VivaPlay.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentMiniPlayerBinding implements ViewBinding {
  /**
   * Typed ConstraintLayout because bind casts the root to it; getRoot hands back this exact
   * object, so callers get the layout type without casting.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Optional: stays null when the inflated tree has no btn_favorite_mini, as do the other nullable
   * fields such as the guidelines, barriers, panels, offline banner and profile button, so check
   * before use.
   */
  @Nullable
  public final ImageButton btnFavoriteMini;

  /**
   * Required: bind throws before construction if category_title is missing, so this and every
   * other non-null field is always set on an existing binding.
   */
  @NonNull
  public final TextView categoryTitle;

  @Nullable
  public final ConstraintLayout channelDetailsTv;

  @Nullable
  public final ConstraintLayout channelHeader;

  @NonNull
  public final ShapeableImageView channelIcon;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final TextView channelNumber;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final TextView errorMessageText;

  @NonNull
  public final MaterialButton errorRetryButton;

  @NonNull
  public final FrameLayout fullscreenOverlay;

  @Nullable
  public final Guideline guidelineHeight60;

  @Nullable
  public final Guideline guidelineSplit30;

  @Nullable
  public final Guideline guidelineVertical;

  @Nullable
  public final Barrier iconBarrier;

  @Nullable
  public final ConstraintLayout leftPanel;

  @Nullable
  public final ProgressBar loadingProgressBar;

  @Nullable
  public final ConstraintLayout mainContent;

  @Nullable
  public final Barrier mainIconBarrier;

  @NonNull
  public final CardView nextContentCard;

  @Nullable
  public final ConstraintLayout nextContentLayout;

  @Nullable
  public final TextView nextLabel;

  @NonNull
  public final TextView nextProgramTime;

  @NonNull
  public final TextView nextProgramTitle;

  @Nullable
  public final LinearLayout offlineBanner;

  @Nullable
  public final MaterialButton offlineRetryButton;

  /**
   * Held as plain View because bind looks it up without a narrower type; callers needing a
   * specific player view must cast it themselves.
   */
  @NonNull
  public final View playerContainer;

  @NonNull
  public final ImageView playerSnapshot;

  @Nullable
  public final ImageButton profileButton;

  @NonNull
  public final TextView programName;

  @NonNull
  public final TextView programTime;

  @NonNull
  public final ImageButton regresarButton;

  @NonNull
  public final RecyclerView rvCategories;

  @NonNull
  public final RecyclerView rvSearchResults;

  @NonNull
  public final ConstraintLayout searchContainer;

  /**
   * Holds the binding of the included empty-state layout, not a view; its widgets are reached
   * through that binding.
   */
  @NonNull
  public final ItemEmptyStateBinding searchEmptyState;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final TextInputEditText searchInput;

  @Nullable
  public final ConstraintLayout sidebarTopNav;

  @NonNull
  public final RecyclerView suggestionsRecyclerView;

  @Nullable
  public final ConstraintLayout topBar;

  /**
   * Private, so instances come only from bind, after every required lookup passed and the included
   * layout was bound; nothing here rechecks the arguments.
   */
  private FragmentMiniPlayerBinding(@NonNull ConstraintLayout rootView,
      @Nullable ImageButton btnFavoriteMini, @NonNull TextView categoryTitle,
      @Nullable ConstraintLayout channelDetailsTv,
      @Nullable ConstraintLayout channelHeader, @NonNull ShapeableImageView channelIcon,
      @NonNull TextView channelName, @NonNull TextView channelNumber,
      @NonNull LinearLayout errorLayout, @NonNull TextView errorMessageText,
      @NonNull MaterialButton errorRetryButton, @NonNull FrameLayout fullscreenOverlay,
      @Nullable Guideline guidelineHeight60, @Nullable Guideline guidelineSplit30,
      @Nullable Guideline guidelineVertical, @Nullable Barrier iconBarrier,
      @Nullable ConstraintLayout leftPanel, @Nullable ProgressBar loadingProgressBar,
      @Nullable ConstraintLayout mainContent, @Nullable Barrier mainIconBarrier,
      @NonNull CardView nextContentCard, @Nullable ConstraintLayout nextContentLayout,
      @Nullable TextView nextLabel, @NonNull TextView nextProgramTime,
      @NonNull TextView nextProgramTitle, @Nullable LinearLayout offlineBanner,
      @Nullable MaterialButton offlineRetryButton, @NonNull View playerContainer,
      @NonNull ImageView playerSnapshot, @Nullable ImageButton profileButton,
      @NonNull TextView programName, @NonNull TextView programTime,
      @NonNull ImageButton regresarButton, @NonNull RecyclerView rvCategories,
      @NonNull RecyclerView rvSearchResults, @NonNull ConstraintLayout searchContainer,
      @NonNull ItemEmptyStateBinding searchEmptyState, @NonNull ImageView searchIcon,
      @NonNull TextInputEditText searchInput,
      @Nullable ConstraintLayout sidebarTopNav, @NonNull RecyclerView suggestionsRecyclerView,
      @Nullable ConstraintLayout topBar) {
    this.rootView = rootView;
    this.btnFavoriteMini = btnFavoriteMini;
    this.categoryTitle = categoryTitle;
    this.channelDetailsTv = channelDetailsTv;
    this.channelHeader = channelHeader;
    this.channelIcon = channelIcon;
    this.channelName = channelName;
    this.channelNumber = channelNumber;
    this.errorLayout = errorLayout;
    this.errorMessageText = errorMessageText;
    this.errorRetryButton = errorRetryButton;
    this.fullscreenOverlay = fullscreenOverlay;
    this.guidelineHeight60 = guidelineHeight60;
    this.guidelineSplit30 = guidelineSplit30;
    this.guidelineVertical = guidelineVertical;
    this.iconBarrier = iconBarrier;
    this.leftPanel = leftPanel;
    this.loadingProgressBar = loadingProgressBar;
    this.mainContent = mainContent;
    this.mainIconBarrier = mainIconBarrier;
    this.nextContentCard = nextContentCard;
    this.nextContentLayout = nextContentLayout;
    this.nextLabel = nextLabel;
    this.nextProgramTime = nextProgramTime;
    this.nextProgramTitle = nextProgramTitle;
    this.offlineBanner = offlineBanner;
    this.offlineRetryButton = offlineRetryButton;
    this.playerContainer = playerContainer;
    this.playerSnapshot = playerSnapshot;
    this.profileButton = profileButton;
    this.programName = programName;
    this.programTime = programTime;
    this.regresarButton = regresarButton;
    this.rvCategories = rvCategories;
    this.rvSearchResults = rvSearchResults;
    this.searchContainer = searchContainer;
    this.searchEmptyState = searchEmptyState;
    this.searchIcon = searchIcon;
    this.searchInput = searchInput;
    this.sidebarTopNav = sidebarTopNav;
    this.suggestionsRecyclerView = suggestionsRecyclerView;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout root with its narrow type, covariant with the View-returning
    // getRoot of ViewBinding.
    return rootView;
  }

  @NonNull
  public static FragmentMiniPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMiniPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root itself, which bind
    // needs to cast to ConstraintLayout; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_mini_player, parent, false);
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing required view throws while the root is already
    // inside parent.
    return bind(root);
  }

  @NonNull
  public static FragmentMiniPlayerBinding bind(@NonNull View rootView) {
    // Optional views may be null; a missing required view throws.
    int id;
    // Each failed required check breaks to the throw after this block; the return at its end is
    // the only normal exit.
    missingId: {
      // id is written before each lookup, optional ones included; since only required checks
      // break, id at any break holds the id of the missing required view.
      id = R.id.btn_favorite_mini;
      ImageButton btnFavoriteMini = ViewBindings.findChildViewById(rootView, id);

      // First required check: if both category_title and channel_icon are absent, the break
      // happens here and the message names category_title, since checks follow field order.
      id = R.id.category_title;
      TextView categoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle == null) {
        break missingId;
      }

      id = R.id.channel_details_tv;
      ConstraintLayout channelDetailsTv = ViewBindings.findChildViewById(rootView, id);

      id = R.id.channel_header;
      ConstraintLayout channelHeader = ViewBindings.findChildViewById(rootView, id);

      // The optional lookups above never stop binding; category_title is checked.
      id = R.id.channel_icon;
      ShapeableImageView channelIcon = ViewBindings.findChildViewById(rootView, id);
      if (channelIcon == null) {
        break missingId;
      }

      id = R.id.channel_name;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.channel_number;
      TextView channelNumber = ViewBindings.findChildViewById(rootView, id);
      if (channelNumber == null) {
        break missingId;
      }

      id = R.id.error_layout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.error_message_text;
      TextView errorMessageText = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageText == null) {
        break missingId;
      }

      id = R.id.error_retry_button;
      MaterialButton errorRetryButton = ViewBindings.findChildViewById(rootView, id);
      if (errorRetryButton == null) {
        break missingId;
      }

      id = R.id.fullscreen_overlay;
      FrameLayout fullscreenOverlay = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenOverlay == null) {
        break missingId;
      }

      // The guidelines and barriers that follow are looked up without checks and passed on as null
      // when absent.
      id = R.id.guideline_height_60;
      Guideline guidelineHeight60 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guideline_split_30;
      Guideline guidelineSplit30 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guideline_vertical;
      Guideline guidelineVertical = ViewBindings.findChildViewById(rootView, id);

      id = R.id.icon_barrier;
      Barrier iconBarrier = ViewBindings.findChildViewById(rootView, id);

      id = R.id.left_panel;
      ConstraintLayout leftPanel = ViewBindings.findChildViewById(rootView, id);

      id = R.id.loading_progress_bar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);

      id = R.id.main_content;
      ConstraintLayout mainContent = ViewBindings.findChildViewById(rootView, id);

      id = R.id.main_icon_barrier;
      Barrier mainIconBarrier = ViewBindings.findChildViewById(rootView, id);

      // The card is required, but the next_content_layout and next_label lookups after it are
      // optional.
      id = R.id.next_content_card;
      CardView nextContentCard = ViewBindings.findChildViewById(rootView, id);
      if (nextContentCard == null) {
        break missingId;
      }

      id = R.id.next_content_layout;
      ConstraintLayout nextContentLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.next_label;
      TextView nextLabel = ViewBindings.findChildViewById(rootView, id);

      id = R.id.next_program_time;
      TextView nextProgramTime = ViewBindings.findChildViewById(rootView, id);
      if (nextProgramTime == null) {
        break missingId;
      }

      id = R.id.next_program_title;
      TextView nextProgramTitle = ViewBindings.findChildViewById(rootView, id);
      if (nextProgramTitle == null) {
        break missingId;
      }

      // Unlike the login binding, where offline_banner and offline_retry_button are required, both
      // are optional here and may be null.
      id = R.id.offline_banner;
      LinearLayout offlineBanner = ViewBindings.findChildViewById(rootView, id);

      id = R.id.offline_retry_button;
      MaterialButton offlineRetryButton = ViewBindings.findChildViewById(rootView, id);

      id = R.id.player_container;
      // Looked up as plain View, so any view type with this id satisfies the check.
      View playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.player_snapshot;
      ImageView playerSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (playerSnapshot == null) {
        break missingId;
      }

      id = R.id.profile_button;
      ImageButton profileButton = ViewBindings.findChildViewById(rootView, id);

      id = R.id.program_name;
      TextView programName = ViewBindings.findChildViewById(rootView, id);
      if (programName == null) {
        break missingId;
      }

      id = R.id.program_time;
      TextView programTime = ViewBindings.findChildViewById(rootView, id);
      if (programTime == null) {
        break missingId;
      }

      id = R.id.regresar_button;
      ImageButton regresarButton = ViewBindings.findChildViewById(rootView, id);
      if (regresarButton == null) {
        break missingId;
      }

      id = R.id.rv_categories;
      RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvCategories == null) {
        break missingId;
      }

      id = R.id.rv_search_results;
      RecyclerView rvSearchResults = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchResults == null) {
        break missingId;
      }

      id = R.id.search_container;
      ConstraintLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      // The empty state is an included layout, bound through its own ItemEmptyStateBinding.
      id = R.id.search_empty_state;
      // Checked as a plain View first, so a missing include reports search_empty_state through the
      // normal missing-view message rather than failing inside the nested bind.
      View searchEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (searchEmptyState == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind leaves this method directly, before the
      // search_icon and later lookups run.
      ItemEmptyStateBinding binding_searchEmptyState = ItemEmptyStateBinding.bind(searchEmptyState);

      id = R.id.search_icon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.search_input;
      TextInputEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.sidebar_top_nav;
      ConstraintLayout sidebarTopNav = ViewBindings.findChildViewById(rootView, id);

      id = R.id.suggestions_recycler_view;
      RecyclerView suggestionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsRecyclerView == null) {
        break missingId;
      }

      // Last lookup and optional, so it can never be the id reported by the throw.
      id = R.id.top_bar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);

      // The cast runs only after every required view was found; a root that is not a
      // ConstraintLayout fails here with a ClassCastException instead of the missing-view message.
      return new FragmentMiniPlayerBinding((ConstraintLayout) rootView, btnFavoriteMini,
          categoryTitle,
          channelDetailsTv, channelHeader, channelIcon, channelName, channelNumber, errorLayout,
          errorMessageText, errorRetryButton, fullscreenOverlay, guidelineHeight60, guidelineSplit30,
          guidelineVertical, iconBarrier, leftPanel, loadingProgressBar, mainContent,
          mainIconBarrier, nextContentCard, nextContentLayout, nextLabel, nextProgramTime,
          nextProgramTitle, offlineBanner, offlineRetryButton, playerContainer, playerSnapshot,
          profileButton, programName, programTime, regresarButton, rvCategories, rvSearchResults,
          searchContainer, binding_searchEmptyState,
          searchIcon, searchInput, sidebarTopNav, suggestionsRecyclerView, topBar);
    }
    // getResourceName returns "package:type/entry", e.g. "<package>:id/category_title" when the
    // first required view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning null, so callers of bind and both
    // inflate methods never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
