/*
 * Binds the error dialog layout: a ConstraintLayout root holding a title bar, an additional-info
 * block, a message text, a trace-id text, and action and cancel PaylibButtons. Two of the children
 * are whole sub-layouts bound through TitleBarBinding.bind and AdditionalInfoBinding.bind, so one
 * call here triggers lookups several levels deep. The six lookups run in a fixed order, and the
 * first missing view jumps to the shared error path at the end. The holder is built only when all
 * six are found.
 */
package com.obvator.paylib.paylibnative.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvator.paylib.paylibnative.ui.common.view.PaylibButton;

import ru.rustore.sdk.billingclient.R;

import yads.NullCheckHelper;

public final class ErrorDialogBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final AdditionalInfoBinding additionalTitle;

    public final PaylibButton buttonAction;

    public final PaylibButton buttonCancel;

    public final TextView errorMessage;

    /**
     * Binding of the whole title bar sub-layout, which in turn carries its own back and close
     * button bindings.
     */
    public final TitleBarBinding title;

    public final TextView traceIdView;

    public ErrorDialogBinding(
            ConstraintLayout rootView,
            AdditionalInfoBinding additionalTitle,
            PaylibButton buttonAction,
            PaylibButton buttonCancel,
            TextView errorMessage,
            TitleBarBinding title,
            TextView traceIdView
    ) {
        this.rootView = rootView;
        this.additionalTitle = additionalTitle;
        this.buttonAction = buttonAction;
        this.buttonCancel = buttonCancel;
        this.errorMessage = errorMessage;
        this.title = title;
        this.traceIdView = traceIdView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ErrorDialogBinding bind(
            View rootView
    ) {
        // id tracks the lookup in progress; the error message is built from whatever value it
        // holds when the block is left early.
        int id;
        missingView:
        {
            id = R.id.additional_title;
            View additionalTitleRoot = ViewBindings.findChildViewById(rootView, id);
            if (additionalTitleRoot == null) {
                break missingView;
            }

            AdditionalInfoBinding additionalTitle = AdditionalInfoBinding.bind(additionalTitleRoot);
            id = R.id.button_action;
            PaylibButton buttonAction = ViewBindings.findChildViewById(rootView, id);
            if (buttonAction == null) {
                break missingView;
            }

            id = R.id.button_cancel;
            PaylibButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
            if (buttonCancel == null) {
                break missingView;
            }

            id = R.id.error_message;
            TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
            if (errorMessage == null) {
                break missingView;
            }

            id = R.id.title;
            View titleRoot = ViewBindings.findChildViewById(rootView, id);
            if (titleRoot == null) {
                break missingView;
            }

            // A failure inside TitleBarBinding.bind is reported there with that layout's own
            // missing id, not through this method's message.
            TitleBarBinding title = TitleBarBinding.bind(titleRoot);
            id = R.id.trace_id_view;
            TextView traceIdView = ViewBindings.findChildViewById(rootView, id);
            if (traceIdView == null) {
                break missingView;
            }

            return new ErrorDialogBinding(
                    (ConstraintLayout) rootView,
                    additionalTitle,
                    buttonAction,
                    buttonCancel,
                    errorMessage,
                    title,
                    traceIdView
            );
        }

        // Example: with trace_id_view absent, id equals R.id.trace_id_view and the message names
        // that entry; null follows if the npe call returns.
        NullCheckHelper.npe("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
