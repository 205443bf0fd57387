/*
 * Gives typed access to one user stats list row: a LinearLayout root holding avatar and crown
 * images, a background layout, a SpinKitView progress indicator and six TextViews. inflate creates
 * the row and passes it to bind. bind resolves ten children by ID, takes lytParent from the root
 * itself, and throws naming the first missing ID.
 */
package com.pelsatra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;
import com.pelsatra.R;

public final class UserStatsListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgAvatar;

  @NonNull
  public final AppCompatImageView imgCrown;

  @NonNull
  public final LinearLayout lytBackground;

  /**
   * lytParent and rootView refer to the same LinearLayout object.
   */
  @NonNull
  public final LinearLayout lytParent;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView position;

  /**
   * A SpinKitView from the spinkit library, not a platform ProgressBar, so code using this field
   * works with that library's API.
   */
  @NonNull
  public final SpinKitView progressBar;

  @NonNull
  public final TextView rank;

  @NonNull
  public final TextView txtCrown;

  @NonNull
  public final TextView txtSolved;

  @NonNull
  public final TextView txtTimeSeen;

  private UserStatsListItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgAvatar, @NonNull AppCompatImageView imgCrown,
      @NonNull LinearLayout lytBackground, @NonNull LinearLayout lytParent, @NonNull TextView name,
      @NonNull TextView position, @NonNull SpinKitView progressBar, @NonNull TextView rank,
      @NonNull TextView txtCrown, @NonNull TextView txtSolved, @NonNull TextView txtTimeSeen) {
    this.rootView = rootView;
    this.imgAvatar = imgAvatar;
    this.imgCrown = imgCrown;
    this.lytBackground = lytBackground;
    this.lytParent = lytParent;
    this.name = name;
    this.position = position;
    this.progressBar = progressBar;
    this.rank = rank;
    this.txtCrown = txtCrown;
    this.txtSolved = txtSolved;
    this.txtTimeSeen = txtTimeSeen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserStatsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserStatsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.user_stats_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserStatsListItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order: imgAvatar, imgCrown, lytBackground, then name through
    // txtTimeSeen. The first null ends the block, so it decides which ID the exception reports.
    missingId: {
      id = R.id.imgAvatar;
      AppCompatImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgCrown;
      AppCompatImageView imgCrown = ViewBindings.findChildViewById(rootView, id);
      if (imgCrown == null) {
        break missingId;
      }

      id = R.id.lytBackground;
      LinearLayout lytBackground = ViewBindings.findChildViewById(rootView, id);
      if (lytBackground == null) {
        break missingId;
      }

      // lytParent is the root cast, not a child lookup, so it can never be reported missing. A
      // root that is not a LinearLayout throws ClassCastException here, before name and the later
      // children are checked.
      LinearLayout lytParent = (LinearLayout) rootView;

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.position;
      TextView position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      SpinKitView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rank;
      TextView rank = ViewBindings.findChildViewById(rootView, id);
      if (rank == null) {
        break missingId;
      }

      id = R.id.txtCrown;
      TextView txtCrown = ViewBindings.findChildViewById(rootView, id);
      if (txtCrown == null) {
        break missingId;
      }

      id = R.id.txtSolved;
      TextView txtSolved = ViewBindings.findChildViewById(rootView, id);
      if (txtSolved == null) {
        break missingId;
      }

      id = R.id.txtTimeSeen;
      TextView txtTimeSeen = ViewBindings.findChildViewById(rootView, id);
      if (txtTimeSeen == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field, so getRoot and lytParent return one
      // object.
      return new UserStatsListItemBinding((LinearLayout) rootView, imgAvatar, imgCrown,
          lytBackground, lytParent, name, position, progressBar, rank, txtCrown, txtSolved,
          txtTimeSeen);
    }
    // Example: if only progress_bar is absent, id still holds R.id.progress_bar, and the message
    // names its package:id/progress_bar resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
