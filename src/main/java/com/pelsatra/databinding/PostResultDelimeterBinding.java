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

/**
 * View binding implementation for the layout {@code post_result_delimeter.xml}.
 */
public final class PostResultDelimeterBinding implements ViewBinding {

  /**
   * Root of post_result_delimeter. txtStatName is the only child, and it is required.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtStatName;

  private PostResultDelimeterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtStatName) {
    this.rootView = rootView;
    this.txtStatName = txtStatName;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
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
  public static PostResultDelimeterBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static PostResultDelimeterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so root is the LinearLayout itself. attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.post_result_delimeter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@code view} into a new instance of {@code PostResultDelimeterBinding}.
   *
   * @param view The view to bind into {@code PostResultDelimeterBinding}.
   *
   * @return A new {@link PostResultDelimeterBinding} instance.
   */
  @NonNull
  public static PostResultDelimeterBinding bind(@NonNull View view) {

    int viewId;
    // A single lookup. The labeled block exits with viewId still set, so the exception can name
    // the ID that was missing.
    ids: {
      viewId = R.id.txtStatName;
      TextView txtStatName = ViewBindings.findChildViewById(view, viewId);
      if (txtStatName == null) {
        break ids;
      }
      // The LinearLayout cast runs only after txtStatName is found. A wrong root type therefore
      // shows as ClassCastException only when the child exists.
      return new PostResultDelimeterBinding((LinearLayout) view, txtStatName);
    }
    // Resolves the missing ID to its resource name for the message.
    String missingIdName = view.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}
