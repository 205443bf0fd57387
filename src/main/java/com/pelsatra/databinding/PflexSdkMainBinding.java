package com.pelsatra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelsatra.R;

/**
 * View binding implementation for the layout {@code pflex_sdk_main.xml}.
 */
public final class PflexSdkMainBinding implements ViewBinding {

  @NonNull
  private final WebView rootView;

  @NonNull
  public final WebView main;

  /**
   * rootView and main are the same WebView, because the layout's root is the only view bound.
   */
  private PflexSdkMainBinding(@NonNull WebView rootView, @NonNull WebView main) {
    this.rootView = rootView;
    this.main = main;
  }

  @NonNull
  @Override
  public WebView getRoot() {
    return rootView;
  }

  /**
   * Inflates a new view hierarchy from the layout resource without attaching it to a parent.
   *
   * @param inflater The LayoutInflater object that can be used to inflate any views
   *     in the layout.
   *
   * @return A new view hierarchy representation of the specified layout resource.
   */
  @NonNull
  public static PflexSdkMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new view hierarchy from the specified layout resource and optionally adds it to
   * {@code parent}.
   *
   * @param inflater The LayoutInflater object that can be used to inflate any views
   *     in the layout.
   * @param parent The optional ViewGroup to be the parent of the generated hierarchy.
   * @param attachToParent Whether the inflated hierarchy should be attached to the
   *     parent.
   *
   * @return A new view hierarchy representation of the specified layout resource.
   */
  @NonNull
  public static PflexSdkMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so root is the WebView itself. With attachToParent true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.pflex_sdk_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@code view} into a new instance of {@code PflexSdkMainBinding}.
   *
   * @param view The view to bind into {@code PflexSdkMainBinding}.
   *
   * @return A new {@link PflexSdkMainBinding} instance.
   */
  @NonNull
  public static PflexSdkMainBinding bind(@NonNull View view) {

    // @NonNull is not enforced at run time, so a null view is rejected here explicitly, with a
    // fixed message.
    if (view == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens, so this bind never fails for a missing ID. It fails only with
    // ClassCastException when the view is not a WebView.
    WebView main = (WebView) view;
    return new PflexSdkMainBinding((WebView) view, main);
  }
}
