/*
 * Binds a ConstraintLayout root holding a loading sub-layout and a web_payment sub-layout, each
 * wrapped in its own binding. bind finds and binds loading first, then web_payment. A miss at
 * either step leaves id at that resource for the error message, and the holder is built only when
 * both are found.
 */
package com.obvator.paylib.paylibnative.ui.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rustore.sdk.billingclient.R;

import yads.NullCheckHelper;

public final class WebPaymentLoadingBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final LoadingBinding loading;

    /**
     * Same object as rootView; bind casts the given view once for each of the two fields.
     */
    public final ConstraintLayout webPaymentLoginLoaderRoot;

    public final WebPaymentScreenBinding webPayment;

    public WebPaymentLoadingBinding(
            ConstraintLayout rootView,
            LoadingBinding loading,
            ConstraintLayout webPaymentLoginLoaderRoot,
            WebPaymentScreenBinding webPayment
    ) {
        this.rootView = rootView;
        this.loading = loading;
        this.webPaymentLoginLoaderRoot = webPaymentLoginLoaderRoot;
        this.webPayment = webPayment;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static WebPaymentLoadingBinding bind(
            View rootView
    ) {
        int id;
        missingView:
        {
            id = R.id.loading;
            View loadingRoot = ViewBindings.findChildViewById(rootView, id);
            if (loadingRoot == null) {
                break missingView;
            }

            LoadingBinding loading = LoadingBinding.bind(loadingRoot);
            // This cast runs only after the loading view was found; if loading is missing, the
            // error path is taken before any cast.
            ConstraintLayout webPaymentLoginLoaderRoot = (ConstraintLayout) rootView;
            id = R.id.web_payment;
            View webPaymentRoot = ViewBindings.findChildViewById(rootView, id);
            if (webPaymentRoot == null) {
                break missingView;
            }

            // No check follows, so reaching this line means both lookups succeeded and the holder
            // is returned at once.
            WebPaymentScreenBinding webPayment = WebPaymentScreenBinding.bind(webPaymentRoot);
            return new WebPaymentLoadingBinding(
                    (ConstraintLayout) rootView,
                    loading,
                    webPaymentLoginLoaderRoot,
                    webPayment
            );
        }

        NullCheckHelper.npe("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
