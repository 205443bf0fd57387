/*
 * Binds the loading state layout, a ConstraintLayout root with a progress-bar sub-layout and a
 * user message text. bind finds the progress root first and wraps it with ProgressBarBinding.bind,
 * then finds the message. A miss at either step leaves the labeled block and reports the id
 * assigned last.
 */
package com.obvator.paylib.paylibnative.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rustore.sdk.billingclient.R;

import yads.NullCheckHelper;

public final class LoadingBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    /**
     * Wrapper around the included progress layout rather than the ProgressBar itself; the bar is
     * reached through its progressBar field.
     */
    public final ProgressBarBinding progressBar;

    public final TextView userMessage;

    public LoadingBinding(
            ConstraintLayout rootView,
            ProgressBarBinding progressBar,
            TextView userMessage
    ) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.userMessage = userMessage;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static LoadingBinding bind(
            View rootView
    ) {
        int id;
        missingView:
        {
            id = R.id.loading_progress_bar;
            View progressBarRoot = ViewBindings.findChildViewById(rootView, id);
            if (progressBarRoot == null) {
                break missingView;
            }

            ProgressBarBinding progressBar = ProgressBarBinding.bind(progressBarRoot);
            // Reached only after the progress layout has been bound; if the message is absent, id
            // is R.id.loading_user_message in the error text.
            id = R.id.loading_user_message;
            TextView userMessage = ViewBindings.findChildViewById(rootView, id);
            if (userMessage == null) {
                break missingView;
            }

            return new LoadingBinding((ConstraintLayout) rootView, progressBar, userMessage);
        }

        NullCheckHelper.npe("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
