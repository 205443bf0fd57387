/*
 * Builds a typed holder for the post result item layout, whose LinearLayout root holds two
 * TextViews exposed as final fields. Both inflate overloads create the view and end in bind, and
 * callers with an already inflated view can call bind directly. bind looks up each child by ID and
 * builds the holder only when every lookup succeeds; otherwise it throws naming the missing ID.
 */
package com.pelsatra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsatra.R;

public final class PostResultItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtStatName;

  @NonNull
  public final TextView txtStatValue;

  private PostResultItemBinding(@NonNull LinearLayout rootView, @NonNull TextView txtStatName,
      @NonNull TextView txtStatValue) {
    this.rootView = rootView;
    this.txtStatName = txtStatName;
    this.txtStatValue = txtStatValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostResultItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters resolve against it, with
    // attachment turned off. Attachment then happens once, below, and only when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.post_result_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostResultItemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID looked up last, so a break out of this block leaves the missing
    // view's ID for the error message after it.
    missingId: {
      id = R.id.txtStatName;
      TextView txtStatName = ViewBindings.findChildViewById(rootView, id);
      if (txtStatName == null) {
        break missingId;
      }

      id = R.id.txtStatValue;
      TextView txtStatValue = ViewBindings.findChildViewById(rootView, id);
      if (txtStatValue == null) {
        break missingId;
      }

      return new PostResultItemBinding((LinearLayout) rootView, txtStatName, txtStatValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
