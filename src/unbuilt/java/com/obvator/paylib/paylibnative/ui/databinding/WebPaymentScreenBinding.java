/*
 * Binds the web payment screen layout. bind looks up each required child view by ID under a given
 * root, wraps the additional-title view in its own nested binding, and returns an object that
 * exposes them all as fields. If any required view is absent, binding stops and a
 * NullPointerException names the first missing ID.
 */
package com.obvator.paylib.paylibnative.ui.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rustore.sdk.billingclient.R;

public final class WebPaymentScreenBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout appBar;

  @NonNull
  public final AdditionalInfoBinding additionalTitleBinding;

  @NonNull
  public final ImageButton exitButton;

  /**
   * The view passed to bind. getRoot returns it, and rootLayout holds the same view.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final WebView webView;

  public WebPaymentScreenBinding(@NonNull ConstraintLayout root,
      @NonNull AdditionalInfoBinding additionalTitleBinding, @NonNull ConstraintLayout appBar,
      @NonNull ImageButton exitButton, @NonNull ConstraintLayout rootLayout,
      @NonNull WebView webView) {
    this.root = root;
    this.additionalTitleBinding = additionalTitleBinding;
    this.appBar = appBar;
    this.exitButton = exitButton;
    this.rootLayout = rootLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WebPaymentScreenBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block. Each failed lookup breaks out of it with id still set to the view just
    // sought, so the exception below names that resource. A missing additional title skips the
    // whole body and reaches the throw in the same way.
    missingId: {
      id = R.id.web_payment_additional_title;
      View additionalTitleBinding = ViewBindings.findChildViewById(rootView, id);
      if (additionalTitleBinding != null) {
        AdditionalInfoBinding binding_additionalTitleBinding = AdditionalInfoBinding.bind(additionalTitleBinding);
        id = R.id.web_payment_app_bar;
        ConstraintLayout appBar = ViewBindings.findChildViewById(rootView, id);
        if (appBar == null) {
          break missingId;
        }

        id = R.id.web_payment_exit_button;
        ImageButton exitButton = ViewBindings.findChildViewById(rootView, id);
        if (exitButton == null) {
          break missingId;
        }

        // Throws ClassCastException, not the missing-view exception, if the root is not a
        // ConstraintLayout.
        ConstraintLayout rootLayout = (ConstraintLayout) rootView;

        id = R.id.web_payment_web_view;
        WebView webView = ViewBindings.findChildViewById(rootView, id);
        if (webView == null) {
          break missingId;
        }

        return new WebPaymentScreenBinding((ConstraintLayout) rootView,
            binding_additionalTitleBinding, appBar, exitButton, rootLayout, webView);
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
