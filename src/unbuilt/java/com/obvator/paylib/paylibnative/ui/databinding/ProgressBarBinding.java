/*
 * Binds a FrameLayout wrapper whose one required child is the ProgressBar with id progressBar;
 * LoadingBinding uses it for its loading_progress_bar sub-layout.
 */
package com.obvator.paylib.paylibnative.ui.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rustore.sdk.billingclient.R;

import yads.NullCheckHelper;

public final class ProgressBarBinding implements ViewBinding {
    public final FrameLayout rootView;

    public final ProgressBar progressBar;

    public ProgressBarBinding(FrameLayout rootView,
                              ProgressBar progressBar) {
        this.rootView = rootView;
        this.progressBar = progressBar;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static ProgressBarBinding bind(
            View view
    ) {

        final int id;
        id = R.id.progressBar;
        // Searched among the wrapper's descendants; the wrapper itself never counts as a match.
        ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
        if (progressBar == null) {
            // A miss names R.id.progressBar via getResourceName and returns null if the npe call
            // returns, before any cast is tried.
            NullCheckHelper.npe("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
            return null;
        }

        FrameLayout frameLayout = (FrameLayout) view;
        return new ProgressBarBinding(frameLayout, progressBar);
    }
}
