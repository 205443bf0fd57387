/*
 * Binds a loyalty block whose layout is inflated straight into a caller-supplied parent. inflate
 * attaches R.layout.paylib_native_view_loyalty to parent and then binds parent itself, so rootView
 * is the parent group, not a separate layout root. bind looks up six children in turn: a toggle,
 * an info frame and its label, loading and unavailable texts, and a loyalty_root frame. The holder
 * is built only when all six are present.
 */
package com.obvator.paylib.paylibnative.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvator.paylib.paylibnative.ui.common.view.PaylibToggleButton;

import ru.rustore.sdk.billingclient.R;

import yads.NullCheckHelper;

public final class LoyaltyBinding implements ViewBinding {
    /**
     * Typed as plain View, so any parent group passed to inflate or bind fits without a cast.
     */
    public final View rootView;

    public final PaylibToggleButton loyaltyCheckbox;

    public final FrameLayout loyaltyInfo;

    public final TextView loyaltyInfoLabel;

    public final TextView loyaltyLoading;

    /**
     * A descendant found by R.id.loyalty_root; it is distinct from rootView because the lookup
     * never matches the root itself.
     */
    public final FrameLayout loyaltyRoot;

    public final TextView loyaltyUnavailable;

    public LoyaltyBinding(
            View rootView,
            PaylibToggleButton loyaltyCheckbox,
            FrameLayout loyaltyInfo,
            TextView loyaltyInfoLabel,
            TextView loyaltyLoading,
            FrameLayout loyaltyRoot,
            TextView loyaltyUnavailable
    ) {
        this.rootView = rootView;
        this.loyaltyCheckbox = loyaltyCheckbox;
        this.loyaltyInfo = loyaltyInfo;
        this.loyaltyInfoLabel = loyaltyInfoLabel;
        this.loyaltyLoading = loyaltyLoading;
        this.loyaltyRoot = loyaltyRoot;
        this.loyaltyUnavailable = loyaltyUnavailable;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    public static LoyaltyBinding bind(
            View rootView
    ) {
        // The id assigned last is the one named if a lookup fails. For example, a missing
        // loyalty_loading leaves id at R.id.loyalty_loading after the checkbox, info and label
        // lookups have succeeded.
        int id;
        missingView:
        {
            id = R.id.loyalty_checkbox;
            PaylibToggleButton loyaltyCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (loyaltyCheckbox == null) {
                break missingView;
            }

            id = R.id.loyalty_info;
            FrameLayout loyaltyInfo = ViewBindings.findChildViewById(rootView, id);
            if (loyaltyInfo == null) {
                break missingView;
            }

            id = R.id.loyalty_info_label;
            TextView loyaltyInfoLabel = ViewBindings.findChildViewById(rootView, id);
            if (loyaltyInfoLabel == null) {
                break missingView;
            }

            id = R.id.loyalty_loading;
            TextView loyaltyLoading = ViewBindings.findChildViewById(rootView, id);
            if (loyaltyLoading == null) {
                break missingView;
            }

            id = R.id.loyalty_root;
            FrameLayout loyaltyRoot = ViewBindings.findChildViewById(rootView, id);
            if (loyaltyRoot == null) {
                break missingView;
            }

            id = R.id.loyalty_unavailable;
            TextView loyaltyUnavailable = ViewBindings.findChildViewById(rootView, id);
            if (loyaltyUnavailable == null) {
                break missingView;
            }

            return new LoyaltyBinding(
                    rootView,
                    loyaltyCheckbox,
                    loyaltyInfo,
                    loyaltyInfoLabel,
                    loyaltyLoading,
                    loyaltyRoot,
                    loyaltyUnavailable
            );
        }

        NullCheckHelper.npe("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
        return null;
    }

    /**
     * Needs a non-null parent, because the layout is attached to it rather than returned as a
     * standalone root.
     */
    public static LoyaltyBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent
    ) {
        if (parent == null) {
            NullCheckHelper.npe("parent");
            return null;
        }

        // With a non-null root, this inflate overload attaches the inflated views to parent, so
        // the bind below finds them among parent's descendants.
        inflater.inflate(R.layout.paylib_native_view_loyalty, parent);
        return bind(parent);
    }
}
