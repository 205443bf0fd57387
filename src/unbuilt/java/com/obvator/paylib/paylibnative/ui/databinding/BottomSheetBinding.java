/*
 * Binds the invoice summary sheet: a ConstraintLayout root with a handle, a payment source icon, a
 * title, an amount, an additional-title label and a nested additional-info layout. bind resolves
 * each child in a fixed order inside a labeled block, and the first lookup that fails breaks out
 * to one shared error path. The holder is built only when all six lookups succeed.
 * PaymentCancelBinding and SuccessMessageBinding both hold this binding as invoiceDetails, so the
 * sheet is bound the same way on both screens.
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

public final class BottomSheetBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final View bottomSheetHandle;

    public final ImageView ivPaymentSource;

    /**
     * Holds the binding of the nested layout whose root has the id tv_additional_info, rather than
     * that root view itself.
     */
    public final AdditionalInfoBinding tvAdditionalInfo;

    public final TextView tvAdditionalTitle;

    public final TextView tvPaymentAmount;

    public final TextView tvTitle;

    public BottomSheetBinding(ConstraintLayout rootView,
                              View bottomSheetHandle,
                              ImageView ivPaymentSource,
                              AdditionalInfoBinding tvAdditionalInfo,
                              TextView tvAdditionalTitle,
                              TextView tvPaymentAmount,
                              TextView tvTitle) {
        this.rootView = rootView;
        this.bottomSheetHandle = bottomSheetHandle;
        this.ivPaymentSource = ivPaymentSource;
        this.tvAdditionalInfo = tvAdditionalInfo;
        this.tvAdditionalTitle = tvAdditionalTitle;
        this.tvPaymentAmount = tvPaymentAmount;
        this.tvTitle = tvTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static BottomSheetBinding bind(
            View view
    ) {

        // id is overwritten before each lookup. When a lookup fails, it still holds the id that
        // was not found, so the shared message below can name it.
        int id;
        missingView:
        {
            id = R.id.bottom_sheet_handle;
            View bottomSheetHandle = ViewBindings.findChildViewById(view, id);
            if (bottomSheetHandle == null) {
                break missingView;
            }

            id = R.id.iv_payment_source;
            ImageView ivPaymentSource = ViewBindings.findChildViewById(view, id);
            if (ivPaymentSource == null) {
                break missingView;
            }

            id = R.id.tv_additional_info;
            View tvAdditionalInfoRoot = ViewBindings.findChildViewById(view, id);
            if (tvAdditionalInfoRoot == null) {
                break missingView;
            }

            // The nested layout is bound only after its root was found, so
            // AdditionalInfoBinding.bind always receives a non-null view here.
            AdditionalInfoBinding tvAdditionalInfo = AdditionalInfoBinding.bind(tvAdditionalInfoRoot);
            id = R.id.tv_additional_title;
            TextView tvAdditionalTitle = ViewBindings.findChildViewById(view, id);
            if (tvAdditionalTitle == null) {
                break missingView;
            }

            id = R.id.tv_payment_amount;
            TextView tvPaymentAmount = ViewBindings.findChildViewById(view, id);
            if (tvPaymentAmount == null) {
                break missingView;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(view, id);
            if (tvTitle == null) {
                break missingView;
            }

            return new BottomSheetBinding(
                    (ConstraintLayout) view,
                    bottomSheetHandle,
                    ivPaymentSource,
                    tvAdditionalInfo,
                    tvAdditionalTitle,
                    tvPaymentAmount,
                    tvTitle
            );
        }

        // Example: if tv_payment_amount is absent, every earlier lookup has succeeded and id holds
        // R.id.tv_payment_amount. The message then ends with getResourceName's
        // "package:id/tv_payment_amount" form, and null is returned if the npe call returns.
        NullCheckHelper.npe("Missing required view with ID: "
                .concat(view.getResources().getResourceName(id)));
        return null;
    }
}
