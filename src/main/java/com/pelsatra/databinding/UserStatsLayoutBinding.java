/*
 * Gives typed access to the user stats card: a CardView root with two buttons, background and
 * divider views, a badge image, name and position texts, two LinearLayouts and a ListView, each
 * held as a final field. inflate creates the layout and passes it to bind. bind finds all twelve
 * children by ID in a fixed order and builds the binding only when none is missing. The binding
 * only keeps references and never changes the views it holds.
 */
package com.pelsatra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsatra.R;

public final class UserStatsLayoutBinding implements ViewBinding {
  /**
   * The CardView that getRoot returns as the view to place on screen or into a parent.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout activationLayout;

  @NonNull
  public final AppCompatButton btnClose;

  @NonNull
  public final AppCompatButton btnSetName;

  @NonNull
  public final View delim2;

  @NonNull
  public final View delim3;

  @NonNull
  public final View footBg;

  @NonNull
  public final View headBg;

  @NonNull
  public final AppCompatImageView imgBadge;

  @NonNull
  public final LinearLayout lytUserTop;

  @NonNull
  public final ListView topList;

  @NonNull
  public final TextView txtUserName;

  @NonNull
  public final TextView txtUserStatPos;

  private UserStatsLayoutBinding(@NonNull CardView rootView,
      @NonNull LinearLayout activationLayout, @NonNull AppCompatButton btnClose,
      @NonNull AppCompatButton btnSetName, @NonNull View delim2, @NonNull View delim3,
      @NonNull View footBg, @NonNull View headBg, @NonNull AppCompatImageView imgBadge,
      @NonNull LinearLayout lytUserTop, @NonNull ListView topList, @NonNull TextView txtUserName,
      @NonNull TextView txtUserStatPos) {
    this.rootView = rootView;
    this.activationLayout = activationLayout;
    this.btnClose = btnClose;
    this.btnSetName = btnSetName;
    this.delim2 = delim2;
    this.delim3 = delim3;
    this.footBg = footBg;
    this.headBg = headBg;
    this.imgBadge = imgBadge;
    this.lytUserTop = lytUserTop;
    this.topList = topList;
    this.txtUserName = txtUserName;
    this.txtUserStatPos = txtUserStatPos;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static UserStatsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, any layout_ attributes on the XML root have no container to apply to, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserStatsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the addView below is the only attachment and
    // cannot happen twice.
    View root = inflater.inflate(R.layout.user_stats_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserStatsLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Example: if activation_layout and btnClose are found but btnSetName is absent, the break
    // leaves id at R.id.btnSetName. The message then ends with the full resource name in
    // package:id/btnSetName form.
    missingId: {
      id = R.id.activation_layout;
      // findChildViewById searches the root's children, not the root itself, and returns null
      // instead of throwing, which is what each null check relies on.
      LinearLayout activationLayout = ViewBindings.findChildViewById(rootView, id);
      if (activationLayout == null) {
        break missingId;
      }

      id = R.id.btnClose;
      AppCompatButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnSetName;
      AppCompatButton btnSetName = ViewBindings.findChildViewById(rootView, id);
      if (btnSetName == null) {
        break missingId;
      }

      id = R.id.delim2;
      View delim2 = ViewBindings.findChildViewById(rootView, id);
      if (delim2 == null) {
        break missingId;
      }

      id = R.id.delim3;
      View delim3 = ViewBindings.findChildViewById(rootView, id);
      if (delim3 == null) {
        break missingId;
      }

      id = R.id.footBg;
      View footBg = ViewBindings.findChildViewById(rootView, id);
      if (footBg == null) {
        break missingId;
      }

      id = R.id.headBg;
      View headBg = ViewBindings.findChildViewById(rootView, id);
      if (headBg == null) {
        break missingId;
      }

      id = R.id.imgBadge;
      AppCompatImageView imgBadge = ViewBindings.findChildViewById(rootView, id);
      if (imgBadge == null) {
        break missingId;
      }

      id = R.id.lytUserTop;
      LinearLayout lytUserTop = ViewBindings.findChildViewById(rootView, id);
      if (lytUserTop == null) {
        break missingId;
      }

      id = R.id.top_list;
      ListView topList = ViewBindings.findChildViewById(rootView, id);
      if (topList == null) {
        break missingId;
      }

      id = R.id.txtUserName;
      TextView txtUserName = ViewBindings.findChildViewById(rootView, id);
      if (txtUserName == null) {
        break missingId;
      }

      id = R.id.txtUserStatPos;
      TextView txtUserStatPos = ViewBindings.findChildViewById(rootView, id);
      if (txtUserStatPos == null) {
        break missingId;
      }

      // The root is cast to CardView only after every child was found, so a root of another type
      // fails here with ClassCastException.
      return new UserStatsLayoutBinding((CardView) rootView, activationLayout, btnClose, btnSetName,
          delim2, delim3, footBg, headBg, imgBadge, lytUserTop, topList, txtUserName,
          txtUserStatPos);
    }
    // Only the first missing ID in lookup order is reported, even when several views are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
