/*
 * Binds R.layout.fragment_onboarding the same way: inflate builds the tree and hands it to bind,
 * which looks up each id in turn and throws on the first one missing. The root is cast to
 * FrameLayout. theme_selector is found as a plain View and then bound by
 * LayoutThemeSelectorBinding.bind, so its inner views are reached through a nested binding, and a
 * failure inside that layout also prevents this binding from being built.
 */
package com.IxtaNix.VivaPlay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.IxtaNix.VivaPlay.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentOnboardingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout brandingContainer;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView onboardingSubtitle;

  @NonNull
  public final TextView onboardingTitle;

  @NonNull
  public final CardView selectionCard;

  @NonNull
  public final TextView themeHint;

  @NonNull
  public final TextView themeLabel;

  /**
   * Holds a binding, not a view; the included view itself is reached with themeSelector.getRoot().
   */
  @NonNull
  public final LayoutThemeSelectorBinding themeSelector;

  private FragmentOnboardingBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout brandingContainer, @NonNull MaterialButton continueButton,
      @NonNull ImageView logo, @NonNull TextView onboardingSubtitle,
      @NonNull TextView onboardingTitle, @NonNull CardView selectionCard,
      @NonNull TextView themeHint, @NonNull TextView themeLabel,
      @NonNull LayoutThemeSelectorBinding themeSelector) {
    this.rootView = rootView;
    this.brandingContainer = brandingContainer;
    this.continueButton = continueButton;
    this.logo = logo;
    this.onboardingSubtitle = onboardingSubtitle;
    this.onboardingTitle = onboardingTitle;
    this.selectionCard = selectionCard;
    this.themeHint = themeHint;
    this.themeLabel = themeLabel;
    this.themeSelector = themeSelector;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; attaching, which requires a non-null parent, happens by hand
    // on the next line.
    View root = inflater.inflate(R.layout.fragment_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks here with id naming that view, skipping both the nested bind and the
    // constructor.
    missingId: {
      id = R.id.branding_container;
      LinearLayout brandingContainer = ViewBindings.findChildViewById(rootView, id);
      if (brandingContainer == null) {
        break missingId;
      }

      id = R.id.continue_button;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.onboarding_subtitle;
      TextView onboardingSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSubtitle == null) {
        break missingId;
      }

      id = R.id.onboarding_title;
      TextView onboardingTitle = ViewBindings.findChildViewById(rootView, id);
      if (onboardingTitle == null) {
        break missingId;
      }

      id = R.id.selection_card;
      CardView selectionCard = ViewBindings.findChildViewById(rootView, id);
      if (selectionCard == null) {
        break missingId;
      }

      id = R.id.theme_hint;
      TextView themeHint = ViewBindings.findChildViewById(rootView, id);
      if (themeHint == null) {
        break missingId;
      }

      id = R.id.theme_label;
      TextView themeLabel = ViewBindings.findChildViewById(rootView, id);
      if (themeLabel == null) {
        break missingId;
      }

      id = R.id.theme_selector;
      // Typed as View because only the root of the included layout is needed to hand to the nested
      // bind.
      View themeSelector = ViewBindings.findChildViewById(rootView, id);
      if (themeSelector == null) {
        break missingId;
      }
      // The nested bind runs its own lookups and may throw, naming an id inside the included
      // layout, before this constructor is ever reached.
      LayoutThemeSelectorBinding binding_themeSelector = LayoutThemeSelectorBinding.bind(themeSelector);

      // A root that is not a FrameLayout throws ClassCastException here, after all children were
      // found.
      return new FragmentOnboardingBinding((FrameLayout) rootView, brandingContainer, continueButton,
          logo, onboardingSubtitle, onboardingTitle, selectionCard, themeHint, themeLabel,
          binding_themeSelector);
    }
    // id still holds the value from the failed lookup, so getResourceName gives that view's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
