/*
 * Binds a FrameLayout-rooted layout whose one required child is the back icon. bind looks the icon
 * up under the given view and, when it is found, pairs it with the root cast to FrameLayout in an
 * immutable holder.
 */
package com.obvator.paylib.paylibnative.ui.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rustore.sdk.billingclient.R;

import yads.NullCheckHelper;

public final class BackButtonBinding implements ViewBinding {
    public final FrameLayout rootView;

    public final ImageView iconBack;

    public BackButtonBinding(FrameLayout rootView, ImageView iconBack) {
        this.rootView = rootView;
        this.iconBack = iconBack;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static BackButtonBinding bind(
            View view
    ) {

        final int id;
        id = R.id.icon_back;
        // The search covers only the descendants of view, never view itself, so the icon must sit
        // inside the frame.
        ImageView iconBack = ViewBindings.findChildViewById(view, id);
        if (iconBack == null) {
            // When the icon is absent, the message names its resource and null is returned if the
            // npe call comes back; no cast is attempted.
            NullCheckHelper.npe("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
            return null;
        }

        FrameLayout frameLayout = (FrameLayout) view;
        return new BackButtonBinding(frameLayout, iconBack);
    }
}
