/*
 * Binds the success screen layout: a ConstraintLayout root with a success icon, a main message, an
 * additional message, a divider, and the invoice summary as a nested BottomSheetBinding. bind
 * walks additional_message, icon_success, invoice_details, message and view_divider in that order.
 * It leaves the labeled block at the first miss and reports that id through the shared message.
 */
package com.obvator.paylib.paylibnative.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rustore.sdk.billingclient.R;

import yads.NullCheckHelper;

public final class SuccessMessageBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final TextView additionalMessage;

    public final ImageView iconSuccess;

    /**
     * Same sheet binding type that PaymentCancelBinding uses, so both screens expose the invoice
     * summary fields in one shape.
     */
    public final BottomSheetBinding invoiceDetails;

    public final TextView message;

    public final View viewDivider;

    public SuccessMessageBinding(
            ConstraintLayout rootView,
            TextView additionalMessage,
            ImageView iconSuccess,
            BottomSheetBinding invoiceDetails,
            TextView message,
            View viewDivider
    ) {
        this.rootView = rootView;
        this.additionalMessage = additionalMessage;
        this.iconSuccess = iconSuccess;
        this.invoiceDetails = invoiceDetails;
        this.message = message;
        this.viewDivider = viewDivider;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static SuccessMessageBinding bind(
            View rootView
    ) {
        // Only the id of the failing lookup reaches the message, since each step overwrites id
        // before searching.
        int id;
        missingView:
        {
            id = R.id.additional_message;
            TextView additionalMessage = ViewBindings.findChildViewById(rootView, id);
            if (additionalMessage == null) {
                break missingView;
            }

            id = R.id.icon_success;
            ImageView iconSuccess = ViewBindings.findChildViewById(rootView, id);
            if (iconSuccess == null) {
                break missingView;
            }

            id = R.id.invoice_details;
            View invoiceDetailsRoot = ViewBindings.findChildViewById(rootView, id);
            if (invoiceDetailsRoot == null) {
                break missingView;
            }

            // The sheet is bound as soon as its root is found; a failure among its own children is
            // reported by BottomSheetBinding.bind with that child's id.
            BottomSheetBinding invoiceDetails = BottomSheetBinding.bind(invoiceDetailsRoot);
            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingView;
            }

            id = R.id.view_divider;
            View viewDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewDivider == null) {
                break missingView;
            }

            return new SuccessMessageBinding(
                    (ConstraintLayout) rootView,
                    additionalMessage,
                    iconSuccess,
                    invoiceDetails,
                    message,
                    viewDivider
            );
        }

        // Example: a missing view_divider after four successful lookups leaves id at
        // R.id.view_divider for the message; null follows if the npe call returns.
        NullCheckHelper.npe("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
