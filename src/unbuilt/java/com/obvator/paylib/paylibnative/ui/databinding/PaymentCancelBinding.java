/*
 * Binds the payment-cancel layout: a ConstraintLayout root with a cancel PaylibButton, a divider,
 * the invoice summary bound as BottomSheetBinding, and a loading state bound as LoadingBinding.
 * bind checks btn_cancel, invoice_details, loading and view_divider in that order, binding each
 * sub-layout as soon as its root is found. The holder is built once the last check passes.
 */
package com.obvator.paylib.paylibnative.ui.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvator.paylib.paylibnative.ui.common.view.PaylibButton;

import ru.rustore.sdk.billingclient.R;

import yads.NullCheckHelper;

public final class PaymentCancelBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final PaylibButton btnCancel;

    /**
     * Holds the same object as rootView; both come from casting the view given to bind.
     */
    public final ConstraintLayout contentLayout;

    public final BottomSheetBinding invoiceDetails;

    public final LoadingBinding loading;

    public final View viewDivider;

    public PaymentCancelBinding(
            ConstraintLayout rootView,
            PaylibButton btnCancel,
            ConstraintLayout contentLayout,
            BottomSheetBinding invoiceDetails,
            LoadingBinding loading,
            View viewDivider
    ) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.contentLayout = contentLayout;
        this.invoiceDetails = invoiceDetails;
        this.loading = loading;
        this.viewDivider = viewDivider;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static PaymentCancelBinding bind(
            View rootView
    ) {
        int id;
        missingView:
        {
            id = R.id.btn_cancel;
            PaylibButton btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingView;
            }

            // The cast comes after the first lookup, so a non-ConstraintLayout root fails here
            // only when btn_cancel exists; with btn_cancel absent, the error path runs first.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;
            id = R.id.invoice_details;
            View invoiceDetailsRoot = ViewBindings.findChildViewById(rootView, id);
            if (invoiceDetailsRoot == null) {
                break missingView;
            }

            // The sheet's own child lookups happen here, before loading and the divider are
            // checked.
            BottomSheetBinding invoiceDetails = BottomSheetBinding.bind(invoiceDetailsRoot);
            id = R.id.loading;
            View loadingRoot = ViewBindings.findChildViewById(rootView, id);
            if (loadingRoot == null) {
                break missingView;
            }

            LoadingBinding loading = LoadingBinding.bind(loadingRoot);
            id = R.id.view_divider;
            View viewDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewDivider == null) {
                break missingView;
            }

            return new PaymentCancelBinding(
                    (ConstraintLayout) rootView,
                    btnCancel,
                    contentLayout,
                    invoiceDetails,
                    loading,
                    viewDivider
            );
        }

        // Example: a missing loading view leaves id at R.id.loading, so the message names that
        // entry even though the button and invoice details were found.
        NullCheckHelper.npe("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
