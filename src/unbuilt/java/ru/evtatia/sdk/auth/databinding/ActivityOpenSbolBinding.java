/*
 * Inflates the activity_open_sbol layout and holds typed references to its views, with a
 * StateFlipViewGroup as the root. The inflate overloads build the view tree, optionally add it to
 * a parent, then pass it to bind. bind looks up each required child by id and throws if any of
 * them is absent.
 */
package ru.evtatia.sdk.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.evtatia.sdk.auth.R;
import ru.evtatia.sdk.auth.ui.EmptyStateLargeView;
import ru.evtatia.sdk.auth.ui.TopBarDefault;
import ru.evtatia.sdk.gui.widget.StateFlipViewGroup;

public final class ActivityOpenSbolBinding implements ViewBinding {
  @NonNull
  private final StateFlipViewGroup rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final View emptyContainer;

  @NonNull
  public final StateFlipViewGroup stateFlipper;

  @NonNull
  public final TopBarDefault topBar;

  @NonNull
  public final EmptyStateLargeView waiting;

  private ActivityOpenSbolBinding(@NonNull StateFlipViewGroup rootView,
      @NonNull FrameLayout contentContainer, @NonNull View emptyContainer,
      @NonNull StateFlipViewGroup stateFlipper, @NonNull TopBarDefault topBar,
      @NonNull EmptyStateLargeView waiting) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.emptyContainer = emptyContainer;
    this.stateFlipper = stateFlipper;
    this.topBar = topBar;
    this.waiting = waiting;
  }

  @Override
  @NonNull
  public StateFlipViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOpenSbolBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOpenSbolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand, so the returned view is always the
    // layout root, never the parent. Passing attachToParent as true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_open_sbol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOpenSbolBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    // Each lookup that returns null breaks out of this labelled block, which skips the return and
    // falls through to the error below.
    missingId: {
      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.empty_container;
      View emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      // The root itself is the state flipper, so it is cast rather than looked up. A root of
      // another type fails here with ClassCastException instead of the missing-view error.
      StateFlipViewGroup stateFlipper = (StateFlipViewGroup) rootView;

      id = R.id.top_bar;
      TopBarDefault topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.waiting;
      EmptyStateLargeView waiting = ViewBindings.findChildViewById(rootView, id);
      if (waiting == null) {
        break missingId;
      }

      return new ActivityOpenSbolBinding((StateFlipViewGroup) rootView, contentContainer,
          emptyContainer, stateFlipper, topBar, waiting);
    }
    // When control reaches this line, id holds the first child that was not found. For example, a
    // missing top bar reports the resource name for R.id.top_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
