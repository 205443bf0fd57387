/*
 * Binds the content of a payment button made of an icon and a text label, inflated directly into a
 * parent group. inflate attaches R.layout.paylib_native_view_payment_button to parent and binds
 * parent, whose descendants then include both views. bind requires icon before text_view and names
 * whichever is missing first.
 */
package com.obvator.paylib.paylibnative.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rustore.sdk.billingclient.R;

import yads.NullCheckHelper;

public final class PaymentButtonBinding implements ViewBinding {
    /**
     * After inflate, this is the parent passed in, not a view created by the layout.
     */
    public final View rootView;

    public final ImageView icon;

    public final TextView textView;

    public PaymentButtonBinding(
            View rootView,
            ImageView icon,
            TextView textView
    ) {
        this.rootView = rootView;
        this.icon = icon;
        this.textView = textView;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    public static PaymentButtonBinding bind(
            View rootView
    ) {
        int id;
        missingView:
        {
            // If icon is absent, text_view is never searched, and the error names R.id.icon even
            // when both views are missing.
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingView;
            }

            id = R.id.text_view;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingView;
            }

            return new PaymentButtonBinding(rootView, icon, textView);
        }

        NullCheckHelper.npe("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
        return null;
    }

    public static PaymentButtonBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent
    ) {
        // Without a parent there is nothing to attach to or bind, so the method returns null after
        // the npe call.
        if (parent == null) {
            NullCheckHelper.npe("parent");
            return null;
        }

        inflater.inflate(R.layout.paylib_native_view_payment_button, parent);
        return bind(parent);
    }
}
