/*
 * Wraps the main layout, a FrameLayout root that holds an AngleSurfaceView. bind treats the root
 * itself as the ad container and looks up only the surface view by ID. If that view is absent, it
 * throws a NullPointerException naming the missing ID; otherwise it returns a holder with both
 * references.
 */
package com.pelsatra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.angle.AngleSurfaceView;
import com.pelsatra.R;

public final class MainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout AdViewLayout;

  @NonNull
  public final AngleSurfaceView AngleArea;

  private MainBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout AdViewLayout,
      @NonNull AngleSurfaceView AngleArea) {
    this.rootView = rootView;
    this.AdViewLayout = AdViewLayout;
    this.AngleArea = AngleArea;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against the parent without attaching it gives the root matching layout params. A
    // true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // The root view itself is the ad view layout.
    FrameLayout AdViewLayout = (FrameLayout) rootView;

    int id;
    missingId: {
      id = R.id.AngleArea;
      // findChildViewById does not check the root itself, so AngleArea has to be a descendant of
      // the FrameLayout, not the root.
      AngleSurfaceView AngleArea = ViewBindings.findChildViewById(rootView, id);
      if (AngleArea == null) {
        break missingId;
      }

      // The same FrameLayout is passed as both the root and AdViewLayout, so getRoot and
      // AdViewLayout return one object.
      return new MainBinding((FrameLayout) rootView, AdViewLayout, AngleArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
