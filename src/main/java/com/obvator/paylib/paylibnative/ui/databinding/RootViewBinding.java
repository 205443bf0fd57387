/*
 * Wraps a FrameLayout with no bound children as a ViewBinding; bind rejects a null view, then
 * casts it to FrameLayout.
 */
package com.obvator.paylib.paylibnative.ui.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;


public final class RootViewBinding implements ViewBinding {
    public final FrameLayout rootView;

    public RootViewBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static RootViewBinding bind(
            View view
    ) {
        // This check runs before the cast, so a null view fails with the message "rootView" rather
        // than inside the constructor.
        if (view == null) {
            throw new NullPointerException("rootView");
        }

        return new RootViewBinding((FrameLayout) view);
    }
}
