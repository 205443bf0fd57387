/*
 * Wraps a layout made of a single WebView and exposes it both as the root and as webView1. bind
 * performs no child lookup, so it fails only on a null root or a root that is not a WebView.
 */
package com.pelsatra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelsatra.R;

public final class WebviewBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  @NonNull
  public final WebView webView1;

  private WebviewBinding(@NonNull WebView rootView, @NonNull WebView webView1) {
    this.rootView = rootView;
    this.webView1 = webView1;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewBinding bind(@NonNull View rootView) {
    // The annotation on the parameter is not checked at runtime, so null is rejected here with a
    // message naming it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // webView1 is the root cast again, so it and getRoot return one and the same WebView.
    WebView webView1 = (WebView) rootView;

    return new WebviewBinding((WebView) rootView, webView1);
  }
}
