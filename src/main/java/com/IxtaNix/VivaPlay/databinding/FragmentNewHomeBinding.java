/*
 * Wraps the view tree of R.layout.fragment_new_home in an object with one typed, final field per
 * view that has an id. Either inflate builds the tree or the caller supplies one, and both paths
 * end in bind. bind looks up every child by id in a fixed order and passes them all to the private
 * constructor, so an instance only exists when every lookup succeeded. If any view is absent, bind
 * throws instead of returning a partly filled binding. The fields are set once and never
 * reassigned.
 */
package com.IxtaNix.VivaPlay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.IxtaNix.VivaPlay.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Callers reach views through the public fields instead of calling findViewById themselves, so
 * each lookup is done once, when the binding is built.
 */
public final class FragmentNewHomeBinding implements ViewBinding {
  /**
   * Kept private and returned only by getRoot; it is the view bind received, cast to
   * ConstraintLayout, not a child found by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnResume;

  @NonNull
  public final ConstraintLayout emptyFavoritesCard;

  @NonNull
  public final MaterialCardView emptyHeroCard;

  @NonNull
  public final TextView emptyHeroDesc;

  @NonNull
  public final ImageView emptyHeroIcon;

  @NonNull
  public final TextView emptyHeroTitle;

  @NonNull
  public final ConstraintLayout emptyHistoryCard;

  /**
   * Barriers are ConstraintLayout helpers with no visible content, but they carry ids, so bind
   * requires them like any other view and fails if the layout drops them.
   */
  @NonNull
  public final Barrier favoritesBarrier;

  @NonNull
  public final Barrier heroBarrier;

  @NonNull
  public final Barrier historyBarrier;

  @NonNull
  public final TextView labelExplore;

  @NonNull
  public final TextView labelFavorites;

  @NonNull
  public final TextView labelHistory;

  @NonNull
  public final ImageView latestBackdrop;

  @NonNull
  public final ShapeableImageView latestChannelIcon;

  @NonNull
  public final MaterialCardView latestPlayedCard;

  @NonNull
  public final TextView latestProgramDesc;

  @NonNull
  public final TextView latestProgramTitle;

  @NonNull
  public final ConstraintLayout mainContent;

  @NonNull
  public final ImageButton profileButton;

  @NonNull
  public final RecyclerView rvCategories;

  @NonNull
  public final RecyclerView rvFavorites;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final RecyclerView rvSearchResults;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final MaterialCardView searchContainer;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final TextInputEditText searchInput;

  @NonNull
  public final ConstraintLayout syncOverlay;

  @NonNull
  public final LinearProgressIndicator syncProgressBar;

  @NonNull
  public final TextView syncStatusText;

  @NonNull
  public final ConstraintLayout topBar;

  private FragmentNewHomeBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnResume,
      @NonNull ConstraintLayout emptyFavoritesCard, @NonNull MaterialCardView emptyHeroCard,
      @NonNull TextView emptyHeroDesc, @NonNull ImageView emptyHeroIcon, @NonNull TextView emptyHeroTitle,
      @NonNull ConstraintLayout emptyHistoryCard, @NonNull Barrier favoritesBarrier, @NonNull Barrier heroBarrier,
      @NonNull Barrier historyBarrier, @NonNull TextView labelExplore, @NonNull TextView labelFavorites,
      @NonNull TextView labelHistory, @NonNull ImageView latestBackdrop,
      @NonNull ShapeableImageView latestChannelIcon, @NonNull MaterialCardView latestPlayedCard,
      @NonNull TextView latestProgramDesc, @NonNull TextView latestProgramTitle,
      @NonNull ConstraintLayout mainContent, @NonNull ImageButton profileButton,
      @NonNull RecyclerView rvCategories, @NonNull RecyclerView rvFavorites, @NonNull RecyclerView rvHistory,
      @NonNull RecyclerView rvSearchResults, @NonNull NestedScrollView scrollContainer,
      @NonNull MaterialCardView searchContainer, @NonNull ImageView searchIcon,
      @NonNull TextInputEditText searchInput, @NonNull ConstraintLayout syncOverlay,
      @NonNull LinearProgressIndicator syncProgressBar, @NonNull TextView syncStatusText,
      @NonNull ConstraintLayout topBar) {
    this.rootView = rootView;
    this.btnResume = btnResume;
    this.emptyFavoritesCard = emptyFavoritesCard;
    this.emptyHeroCard = emptyHeroCard;
    this.emptyHeroDesc = emptyHeroDesc;
    this.emptyHeroIcon = emptyHeroIcon;
    this.emptyHeroTitle = emptyHeroTitle;
    this.emptyHistoryCard = emptyHistoryCard;
    this.favoritesBarrier = favoritesBarrier;
    this.heroBarrier = heroBarrier;
    this.historyBarrier = historyBarrier;
    this.labelExplore = labelExplore;
    this.labelFavorites = labelFavorites;
    this.labelHistory = labelHistory;
    this.latestBackdrop = latestBackdrop;
    this.latestChannelIcon = latestChannelIcon;
    this.latestPlayedCard = latestPlayedCard;
    this.latestProgramDesc = latestProgramDesc;
    this.latestProgramTitle = latestProgramTitle;
    this.mainContent = mainContent;
    this.profileButton = profileButton;
    this.rvCategories = rvCategories;
    this.rvFavorites = rvFavorites;
    this.rvHistory = rvHistory;
    this.rvSearchResults = rvSearchResults;
    this.scrollContainer = scrollContainer;
    this.searchContainer = searchContainer;
    this.searchIcon = searchIcon;
    this.searchInput = searchInput;
    this.syncOverlay = syncOverlay;
    this.syncProgressBar = syncProgressBar;
    this.syncStatusText = syncStatusText;
    this.topBar = topBar;
  }

  /**
   * Satisfies the ViewBinding contract with a narrower return type, so callers get a
   * ConstraintLayout without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params for the root, so the
    // root's layout_ attributes from the XML are not applied until some later container sets them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when the caller asks to attach; passing parent still
    // lets the inflater create matching layout params, and attaching is then done by hand below.
    View root = inflater.inflate(R.layout.fragment_new_home, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    // Binding happens after any attach, so the returned object refers to the same view instances
    // now inside parent.
    return bind(root);
  }

  @NonNull
  public static FragmentNewHomeBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names exactly the view that was
    // missing.
    int id;
    // Each null result breaks out of this labeled block and skips the return at its end. The first
    // missing view stops the search, so views later in the list are never looked up, and the error
    // reports only the first gap.
    missingId: {
      id = R.id.btn_resume;
      // findChildViewById infers its result type from the variable; a view with this id but
      // another class fails with ClassCastException here rather than being reported as missing.
      MaterialButton btnResume = ViewBindings.findChildViewById(rootView, id);
      if (btnResume == null) {
        break missingId;
      }

      id = R.id.empty_favorites_card;
      ConstraintLayout emptyFavoritesCard = ViewBindings.findChildViewById(rootView, id);
      if (emptyFavoritesCard == null) {
        break missingId;
      }

      id = R.id.empty_hero_card;
      MaterialCardView emptyHeroCard = ViewBindings.findChildViewById(rootView, id);
      if (emptyHeroCard == null) {
        break missingId;
      }

      id = R.id.empty_hero_desc;
      TextView emptyHeroDesc = ViewBindings.findChildViewById(rootView, id);
      if (emptyHeroDesc == null) {
        break missingId;
      }

      id = R.id.empty_hero_icon;
      ImageView emptyHeroIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyHeroIcon == null) {
        break missingId;
      }

      id = R.id.empty_hero_title;
      TextView emptyHeroTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyHeroTitle == null) {
        break missingId;
      }

      id = R.id.empty_history_card;
      ConstraintLayout emptyHistoryCard = ViewBindings.findChildViewById(rootView, id);
      if (emptyHistoryCard == null) {
        break missingId;
      }

      // The three barriers are checked between the empty-state cards and the labels, so a layout
      // that keeps the cards but drops a barrier still fails at this step.
      id = R.id.favorites_barrier;
      Barrier favoritesBarrier = ViewBindings.findChildViewById(rootView, id);
      if (favoritesBarrier == null) {
        break missingId;
      }

      id = R.id.hero_barrier;
      Barrier heroBarrier = ViewBindings.findChildViewById(rootView, id);
      if (heroBarrier == null) {
        break missingId;
      }

      id = R.id.history_barrier;
      Barrier historyBarrier = ViewBindings.findChildViewById(rootView, id);
      if (historyBarrier == null) {
        break missingId;
      }

      id = R.id.label_explore;
      TextView labelExplore = ViewBindings.findChildViewById(rootView, id);
      if (labelExplore == null) {
        break missingId;
      }

      id = R.id.label_favorites;
      TextView labelFavorites = ViewBindings.findChildViewById(rootView, id);
      if (labelFavorites == null) {
        break missingId;
      }

      id = R.id.label_history;
      TextView labelHistory = ViewBindings.findChildViewById(rootView, id);
      if (labelHistory == null) {
        break missingId;
      }

      id = R.id.latest_backdrop;
      ImageView latestBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (latestBackdrop == null) {
        break missingId;
      }

      id = R.id.latest_channel_icon;
      ShapeableImageView latestChannelIcon = ViewBindings.findChildViewById(rootView, id);
      if (latestChannelIcon == null) {
        break missingId;
      }

      // latest_played_card and empty_hero_card are both required, so the layout must contain both
      // even if only one is shown at a time.
      id = R.id.latest_played_card;
      MaterialCardView latestPlayedCard = ViewBindings.findChildViewById(rootView, id);
      if (latestPlayedCard == null) {
        break missingId;
      }

      id = R.id.latest_program_desc;
      TextView latestProgramDesc = ViewBindings.findChildViewById(rootView, id);
      if (latestProgramDesc == null) {
        break missingId;
      }

      id = R.id.latest_program_title;
      TextView latestProgramTitle = ViewBindings.findChildViewById(rootView, id);
      if (latestProgramTitle == null) {
        break missingId;
      }

      id = R.id.main_content;
      ConstraintLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.profile_button;
      ImageButton profileButton = ViewBindings.findChildViewById(rootView, id);
      if (profileButton == null) {
        break missingId;
      }

      // The RecyclerViews are only located; no adapter or layout manager is attached here, which
      // is left to whoever holds the binding.
      id = R.id.rv_categories;
      RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvCategories == null) {
        break missingId;
      }

      id = R.id.rv_favorites;
      RecyclerView rvFavorites = ViewBindings.findChildViewById(rootView, id);
      if (rvFavorites == null) {
        break missingId;
      }

      id = R.id.rv_history;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      // rv_search_results is required alongside the other lists, so the search results view must
      // always be present in the layout.
      id = R.id.rv_search_results;
      RecyclerView rvSearchResults = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchResults == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.search_container;
      MaterialCardView searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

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

      // The sync overlay and its progress bar and status text are looked up like the rest, with
      // nothing shown or hidden here.
      id = R.id.sync_overlay;
      ConstraintLayout syncOverlay = ViewBindings.findChildViewById(rootView, id);
      if (syncOverlay == null) {
        break missingId;
      }

      id = R.id.sync_progress_bar;
      LinearProgressIndicator syncProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (syncProgressBar == null) {
        break missingId;
      }

      id = R.id.sync_status_text;
      TextView syncStatusText = ViewBindings.findChildViewById(rootView, id);
      if (syncStatusText == null) {
        break missingId;
      }

      // top_bar is the last lookup; passing it means every required id resolved and control
      // reaches the return.
      id = R.id.top_bar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException even when all children were found.
      return new FragmentNewHomeBinding((ConstraintLayout) rootView, btnResume, emptyFavoritesCard,
          emptyHeroCard, emptyHeroDesc, emptyHeroIcon, emptyHeroTitle, emptyHistoryCard,
          favoritesBarrier, heroBarrier, historyBarrier, labelExplore, labelFavorites, labelHistory,
          latestBackdrop, latestChannelIcon, latestPlayedCard, latestProgramDesc, latestProgramTitle,
          mainContent, profileButton, rvCategories, rvFavorites, rvHistory, rvSearchResults,
          scrollContainer, searchContainer, searchIcon, searchInput, syncOverlay, syncProgressBar,
          syncStatusText, topBar);
    }
    // Reached only through break missingId. Throwing instead of returning null keeps the @NonNull
    // result true. The message carries the full resource name, e.g.
    // "com.IxtaNix.VivaPlay:id/btn_resume".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException to match the null lookup that caused it; callers that want to
    // recover must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
