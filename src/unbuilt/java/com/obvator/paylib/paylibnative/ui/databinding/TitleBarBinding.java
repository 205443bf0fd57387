/*
 * Binds a title bar, held by ErrorDialogBinding as title: a ConstraintLayout root with title and
 * additional-title labels, an additional-info block, and back and close buttons. Three children
 * are whole sub-layouts, bound through AdditionalInfoBinding, BackButtonBinding and
 * CloseButtonBinding as soon as each root is found, so one call here also resolves the icons
 * inside the buttons. The five lookups run in a fixed order, and the first miss jumps to the
 * shared error path.
 */
package com.obvator.paylib.paylibnative.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rustore.sdk.billingclient.R;

import yads.NullCheckHelper;

public final class TitleBarBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final AdditionalInfoBinding additionalInfo;

    public final TextView additionalTitleLabel;

    /**
     * Its iconBack field reaches the back icon, and the frame around that icon is its getRoot().
     */
    public final BackButtonBinding backButton;

    public final CloseButtonBinding closeButton;

    public final TextView titleLabel;

    public TitleBarBinding(
            ConstraintLayout rootView,
            AdditionalInfoBinding additionalInfo,
            TextView additionalTitleLabel,
            BackButtonBinding backButton,
            CloseButtonBinding closeButton,
            TextView titleLabel
    ) {
        this.rootView = rootView;
        this.additionalInfo = additionalInfo;
        this.additionalTitleLabel = additionalTitleLabel;
        this.backButton = backButton;
        this.closeButton = closeButton;
        this.titleLabel = titleLabel;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static TitleBarBinding bind(
            View rootView
    ) {
        // Each lookup first stores its id here, so a failure anywhere in the chain is reported by
        // the id searched for last.
        int id;
        missingView:
        {
            id = R.id.additional_info;
            View additionalInfoRoot = ViewBindings.findChildViewById(rootView, id);
            if (additionalInfoRoot == null) {
                break missingView;
            }

            AdditionalInfoBinding additionalInfo = AdditionalInfoBinding.bind(additionalInfoRoot);
            id = R.id.additional_title_label;
            TextView additionalTitleLabel = ViewBindings.findChildViewById(rootView, id);
            if (additionalTitleLabel == null) {
                break missingView;
            }

            id = R.id.back_button;
            View backButtonRoot = ViewBindings.findChildViewById(rootView, id);
            if (backButtonRoot == null) {
                break missingView;
            }

            // If the back button frame lacks icon_back, BackButtonBinding.bind reports icon_back,
            // not back_button.
            BackButtonBinding backButton = BackButtonBinding.bind(backButtonRoot);
            id = R.id.close_button;
            View closeButtonRoot = ViewBindings.findChildViewById(rootView, id);
            if (closeButtonRoot == null) {
                break missingView;
            }

            // As with the back button, a close frame without icon_close is reported by
            // CloseButtonBinding.bind under icon_close.
            CloseButtonBinding closeButton = CloseButtonBinding.bind(closeButtonRoot);
            id = R.id.title_label;
            TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
            if (titleLabel == null) {
                break missingView;
            }

            return new TitleBarBinding(
                    (ConstraintLayout) rootView,
                    additionalInfo,
                    additionalTitleLabel,
                    backButton,
                    closeButton,
                    titleLabel
            );
        }

        // Example: a missing title_label after four successful lookups names R.id.title_label.
        NullCheckHelper.npe("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
