/*
 * Turns the yes/no dialog layout into one object that holds typed references to its button,
 * progress bar and two text views. The inflate overloads build the view tree from the layout
 * resource and hand its root to bind. bind looks up each required child in a fixed order and then
 * creates the holder, whose root getRoot returns.
 */
package com.pelsatra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsatra.R;

public final class DialogCustomYesNoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatButton btYes;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final TextView text;

    @NonNull
    public final TextView title;

    /**
     * Only bind calls this constructor, and only after every lookup has returned a view, so each
     * public field stays non-null for the life of the holder.
     */
    private DialogCustomYesNoBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatButton btYes, @NonNull ProgressBar progress, @NonNull TextView text,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.btYes = btYes;
        this.progress = progress;
        this.text = text;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCustomYesNoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCustomYesNoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot set to false lets the inflater take layout params from
        // the parent without adding the view. If attachToParent is true and parent is null, the
        // addView call below throws.
        View root = inflater.inflate(R.layout.dialog_custom_yes_no, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCustomYesNoBinding bind(@NonNull View rootView) {
        // id keeps the last ID tried, so after a break it names the view that was not found. For
        // example, if bt_yes and progress are found but text is not, the message reports the text
        // ID.
        int id;
        missingId: {
            id = R.id.bt_yes;
            AppCompatButton btYes = ViewBindings.findChildViewById(rootView, id);
            if (btYes == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast only works if the layout root is a LinearLayout. Any other root type throws
            // ClassCastException here, even when every child was found.
            return new DialogCustomYesNoBinding((LinearLayout) rootView, btYes, progress, text,
                    title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
