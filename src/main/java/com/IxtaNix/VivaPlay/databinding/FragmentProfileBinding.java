/*
 * Wraps the view tree of the profile screen layout, R.layout.fragment_profile, in an object
 * holding typed references to its required child views and bindings for its included sections.
 * inflate builds the tree and hands it to bind, which looks up each id in a fixed order. For the
 * six detail rows and the theme selector, bind finds the included view and then builds a nested
 * binding over it with that section's own bind. The private constructor runs only when every
 * lookup succeeds. The first absent id ends the lookups with an exception that names it.
 */
package com.IxtaNix.VivaPlay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.IxtaNix.VivaPlay.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Typed as plain View, and bind stores the passed view without a cast, so the top view of this
   * tree may be of any class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CardView actionsCard;

  @NonNull
  public final ImageView avatarIcon;

  @NonNull
  public final ImageButton backButton;

  /**
   * Holds the binding built over the view found at R.id.item_active, not that view itself. The
   * other item fields and themeSelector follow the same pattern.
   */
  @NonNull
  public final ItemProfileDetailBinding itemActive;

  @NonNull
  public final ItemProfileDetailBinding itemCreated;

  @NonNull
  public final ItemProfileDetailBinding itemExpiry;

  @NonNull
  public final ItemProfileDetailBinding itemMax;

  @NonNull
  public final ItemProfileDetailBinding itemStatus;

  @NonNull
  public final ItemProfileDetailBinding itemUsername;

  @NonNull
  public final MaterialButton logoutButton;

  @NonNull
  public final LinearLayout offlineBanner;

  @NonNull
  public final MaterialButton offlineRetryButton;

  @NonNull
  public final CardView profileCard;

  @NonNull
  public final LinearLayout profileDetailsContainer;

  @NonNull
  public final ProgressBar profileLoadingProgress;

  @NonNull
  public final MaterialButton reportButton;

  @NonNull
  public final MaterialButton syncChannelsButton;

  @NonNull
  public final ConstraintLayout syncOverlay;

  @NonNull
  public final LinearProgressIndicator syncProgressBar;

  @NonNull
  public final TextView syncStatusText;

  @NonNull
  public final CardView themeCard;

  @NonNull
  public final LayoutThemeSelectorBinding themeSelector;

  @NonNull
  public final TextView title;

  /**
   * Private. bind calls it only after all lookups and nested binds have returned, so no field is
   * null on a built instance.
   */
  private FragmentProfileBinding(@NonNull View rootView, @NonNull CardView actionsCard,
      @NonNull ImageView avatarIcon, @NonNull ImageButton backButton,
      @NonNull ItemProfileDetailBinding itemActive, @NonNull ItemProfileDetailBinding itemCreated,
      @NonNull ItemProfileDetailBinding itemExpiry, @NonNull ItemProfileDetailBinding itemMax,
      @NonNull ItemProfileDetailBinding itemStatus,
      @NonNull ItemProfileDetailBinding itemUsername, @NonNull MaterialButton logoutButton,
      @NonNull LinearLayout offlineBanner, @NonNull MaterialButton offlineRetryButton,
      @NonNull CardView profileCard, @NonNull LinearLayout profileDetailsContainer,
      @NonNull ProgressBar profileLoadingProgress, @NonNull MaterialButton reportButton,
      @NonNull MaterialButton syncChannelsButton, @NonNull ConstraintLayout syncOverlay,
      @NonNull LinearProgressIndicator syncProgressBar, @NonNull TextView syncStatusText,
      @NonNull CardView themeCard, @NonNull LayoutThemeSelectorBinding themeSelector,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.actionsCard = actionsCard;
    this.avatarIcon = avatarIcon;
    this.backButton = backButton;
    this.itemActive = itemActive;
    this.itemCreated = itemCreated;
    this.itemExpiry = itemExpiry;
    this.itemMax = itemMax;
    this.itemStatus = itemStatus;
    this.itemUsername = itemUsername;
    this.logoutButton = logoutButton;
    this.offlineBanner = offlineBanner;
    this.offlineRetryButton = offlineRetryButton;
    this.profileCard = profileCard;
    this.profileDetailsContainer = profileDetailsContainer;
    this.profileLoadingProgress = profileLoadingProgress;
    this.reportButton = reportButton;
    this.syncChannelsButton = syncChannelsButton;
    this.syncOverlay = syncOverlay;
    this.syncProgressBar = syncProgressBar;
    this.syncStatusText = syncStatusText;
    this.themeCard = themeCard;
    this.themeSelector = themeSelector;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root gets no layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. When attachToParent is true, the view is added below by hand,
    // which keeps root the layout's own top view for bind. A null parent with attachToParent true
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so that, after a break, the code past the block can name
    // the one that failed.
    int id;
    missingId: {
      id = R.id.actions_card;
      CardView actionsCard = ViewBindings.findChildViewById(rootView, id);
      if (actionsCard == null) {
        break missingId;
      }

      id = R.id.avatar_icon;
      ImageView avatarIcon = ViewBindings.findChildViewById(rootView, id);
      if (avatarIcon == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.item_active;
      // Kept as a plain View because its only use is the nested bind below, which takes a View.
      View itemActive = ViewBindings.findChildViewById(rootView, id);
      if (itemActive == null) {
        break missingId;
      }
      // The nested bind runs at once, before the later lookups, and its result is not checked for
      // null here. Any exception it throws passes straight out of this method instead of reaching
      // the message after the block. So a missing view inside this row is reported before, for
      // example, a missing logout_button.
      ItemProfileDetailBinding binding_itemActive = ItemProfileDetailBinding.bind(itemActive);

      id = R.id.item_created;
      View itemCreated = ViewBindings.findChildViewById(rootView, id);
      if (itemCreated == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemCreated = ItemProfileDetailBinding.bind(itemCreated);

      id = R.id.item_expiry;
      View itemExpiry = ViewBindings.findChildViewById(rootView, id);
      if (itemExpiry == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemExpiry = ItemProfileDetailBinding.bind(itemExpiry);

      id = R.id.item_max;
      View itemMax = ViewBindings.findChildViewById(rootView, id);
      if (itemMax == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemMax = ItemProfileDetailBinding.bind(itemMax);

      id = R.id.item_status;
      View itemStatus = ViewBindings.findChildViewById(rootView, id);
      if (itemStatus == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemStatus = ItemProfileDetailBinding.bind(itemStatus);

      id = R.id.item_username;
      View itemUsername = ViewBindings.findChildViewById(rootView, id);
      if (itemUsername == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemUsername = ItemProfileDetailBinding.bind(itemUsername);

      id = R.id.logout_button;
      MaterialButton logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.offline_banner;
      LinearLayout offlineBanner = ViewBindings.findChildViewById(rootView, id);
      if (offlineBanner == null) {
        break missingId;
      }

      id = R.id.offline_retry_button;
      MaterialButton offlineRetryButton = ViewBindings.findChildViewById(rootView, id);
      if (offlineRetryButton == null) {
        break missingId;
      }

      id = R.id.profile_card;
      CardView profileCard = ViewBindings.findChildViewById(rootView, id);
      if (profileCard == null) {
        break missingId;
      }

      id = R.id.profile_details_container;
      LinearLayout profileDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileDetailsContainer == null) {
        break missingId;
      }

      id = R.id.profile_loading_progress;
      ProgressBar profileLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (profileLoadingProgress == null) {
        break missingId;
      }

      id = R.id.report_button;
      MaterialButton reportButton = ViewBindings.findChildViewById(rootView, id);
      if (reportButton == null) {
        break missingId;
      }

      id = R.id.sync_channels_button;
      MaterialButton syncChannelsButton = ViewBindings.findChildViewById(rootView, id);
      if (syncChannelsButton == null) {
        break missingId;
      }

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

      id = R.id.theme_card;
      CardView themeCard = ViewBindings.findChildViewById(rootView, id);
      if (themeCard == null) {
        break missingId;
      }

      id = R.id.theme_selector;
      View themeSelector = ViewBindings.findChildViewById(rootView, id);
      if (themeSelector == null) {
        break missingId;
      }
      // As with the detail rows, the theme selector's own bind runs here, and its exceptions reach
      // the caller of this method unchanged.
      LayoutThemeSelectorBinding binding_themeSelector = LayoutThemeSelectorBinding.bind(themeSelector);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is passed as is, with no cast. The nested bindings take the place of the included
      // views in the argument list.
      return new FragmentProfileBinding(rootView, actionsCard, avatarIcon, backButton,
          binding_itemActive, binding_itemCreated, binding_itemExpiry, binding_itemMax,
          binding_itemStatus, binding_itemUsername, logoutButton, offlineBanner, offlineRetryButton,
          profileCard, profileDetailsContainer, profileLoadingProgress, reportButton,
          syncChannelsButton, syncOverlay, syncProgressBar, syncStatusText, themeCard,
          binding_themeSelector, title);
    }
    // Reached only through a break. It turns the last id tried into a resource name such as
    // "com.IxtaNix.VivaPlay:id/title" for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown type is NullPointerException, and this method never returns null. A caller that
    // wants to recover from an incomplete layout must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
