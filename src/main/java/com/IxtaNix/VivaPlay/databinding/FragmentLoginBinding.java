/*
 * Wraps the login screen's inflated view tree so callers reach its widgets through typed final
 * fields instead of repeated lookups. Callers either inflate the fragment_login layout through one
 * of the two inflate methods or hand an already inflated root to bind, and both paths end in bind.
 * bind searches under the root for every id, keeps absent optional views as null, and throws as
 * soon as one required view is missing, so any instance that exists has all its non-null fields
 * filled. Fields are final and set once by the private constructor, so a binding never changes
 * after creation.
 */
package com.IxtaNix.VivaPlay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.IxtaNix.VivaPlay.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the view bind searched every id under; it is kept as a plain View, so
   * getRoot gives no layout-specific type.
   */
  @NonNull
  private final View rootView;

  /**
   * Nullable fields such as this one are stored as found: bind does not stop when their id is
   * absent from the inflated tree, so code using them must check for null first.
   */
  @Nullable
  public final Guideline guideline;

  @Nullable
  public final Guideline guidelineEnd;

  @Nullable
  public final Guideline guidelineStart;

  @Nullable
  public final ImageView imageView2;

  @Nullable
  public final ProgressBar loadingProgressBar;

  /**
   * Non-null fields such as this one are guaranteed filled, because bind throws before
   * construction if any of them is missing.
   */
  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final CardView loginCard;

  @NonNull
  public final LinearLayout loginInputsContainer;

  @NonNull
  public final ProgressBar loginLoadingProgress;

  @Nullable
  public final ImageView logo;

  @NonNull
  public final LinearLayout offlineBanner;

  @NonNull
  public final MaterialButton offlineRetryButton;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final TextInputEditText serverUrl;

  @NonNull
  public final TextInputLayout serverUrlLayout;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextInputEditText username;

  @NonNull
  public final TextInputLayout usernameLayout;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only after every
   * required lookup succeeded; the constructor itself checks nothing.
   */
  private FragmentLoginBinding(@NonNull View rootView, @Nullable Guideline guideline,
      @Nullable Guideline guidelineEnd, @Nullable Guideline guidelineStart,
      @Nullable ImageView imageView2, @Nullable ProgressBar loadingProgressBar,
      @NonNull MaterialButton loginButton, @NonNull CardView loginCard,
      @NonNull LinearLayout loginInputsContainer, @NonNull ProgressBar loginLoadingProgress,
      @Nullable ImageView logo, @NonNull LinearLayout offlineBanner,
      @NonNull MaterialButton offlineRetryButton, @NonNull TextInputEditText password,
      @NonNull TextInputLayout passwordLayout, @NonNull TextInputEditText serverUrl,
      @NonNull TextInputLayout serverUrlLayout, @NonNull TextView subtitle, @NonNull TextView title,
      @NonNull TextInputEditText username, @NonNull TextInputLayout usernameLayout) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imageView2 = imageView2;
    this.loadingProgressBar = loadingProgressBar;
    this.loginButton = loginButton;
    this.loginCard = loginCard;
    this.loginInputsContainer = loginInputsContainer;
    this.loginLoadingProgress = loginLoadingProgress;
    this.logo = logo;
    this.offlineBanner = offlineBanner;
    this.offlineRetryButton = offlineRetryButton;
    this.password = password;
    this.passwordLayout = passwordLayout;
    this.serverUrl = serverUrl;
    this.serverUrlLayout = serverUrlLayout;
    this.subtitle = subtitle;
    this.title = title;
    this.username = username;
    this.usernameLayout = usernameLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a
    // container; use the three-argument form when it will sit inside a known parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the returned view is the layout's own root, then
    // attaches by hand below; parent here only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    // attachToParent true with a null parent fails on this addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so when a required view is missing the root is already in
    // parent even though the exception escapes.
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Optional views may be null; a missing required view throws.
    int id;
    // Every failed required check breaks out of this labeled block to the throw after it; the only
    // normal way out is the return at its end.
    missingId: {
      // id is reassigned before each lookup so that, at any break, it still holds the id of the
      // required view just found missing.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.loading_progress_bar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);

      // Required checks run in field order, so the error names the first missing one: with both
      // password and username absent, the break happens at password and the message names that id.
      id = R.id.login_button;
      MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_card;
      CardView loginCard = ViewBindings.findChildViewById(rootView, id);
      if (loginCard == null) {
        break missingId;
      }

      id = R.id.login_inputs_container;
      LinearLayout loginInputsContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginInputsContainer == null) {
        break missingId;
      }

      id = R.id.login_loading_progress;
      ProgressBar loginLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loginLoadingProgress == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);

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

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_layout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.server_url;
      TextInputEditText serverUrl = ViewBindings.findChildViewById(rootView, id);
      if (serverUrl == null) {
        break missingId;
      }

      id = R.id.server_url_layout;
      TextInputLayout serverUrlLayout = ViewBindings.findChildViewById(rootView, id);
      if (serverUrlLayout == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.username;
      TextInputEditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.username_layout;
      TextInputLayout usernameLayout = ViewBindings.findChildViewById(rootView, id);
      if (usernameLayout == null) {
        break missingId;
      }

      // Reaching this line means every required view was found; optional ones are passed through
      // even when null.
      return new FragmentLoginBinding(rootView, guideline, guidelineEnd, guidelineStart, imageView2,
          loadingProgressBar, loginButton, loginCard, loginInputsContainer, loginLoadingProgress,
          logo, offlineBanner, offlineRetryButton, password, passwordLayout, serverUrl,
          serverUrlLayout, subtitle, title, username, usernameLayout);
    }
    // Resolves the numeric id still held in id to its resource name, so the message names the view
    // instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
