/*
 * Binds a FrameLayout-rooted layout whose only required child is the close icon; bind finds the
 * icon among the root's descendants and pairs it with the root cast to FrameLayout.
 */
package com.obvator.paylib.paylibnative.ui.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rustore.sdk.billingclient.R;

import yads.NullCheckHelper;

public final class CloseButtonBinding implements ViewBinding {
    public final FrameLayout rootView;

    public final ImageView iconClose;

    public CloseButtonBinding(FrameLayout rootView, ImageView iconClose) {
        this.rootView = rootView;
        this.iconClose = iconClose;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static CloseButtonBinding bind(
            View view
    ) {

        final int id;
        id = R.id.icon_close;
        // The lookup never matches the root itself, so the icon with this id must be a descendant
        // of view.
        ImageView iconClose = ViewBindings.findChildViewById(view, id);
        if (iconClose == null) {
            NullCheckHelper.npe("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
            return null;
        }

        // A root of another type fails this cast with ClassCastException, and only after the icon
        // check has passed.
        FrameLayout frameLayout = (FrameLayout) view;
        return new CloseButtonBinding(frameLayout, iconClose);
    }
}
