/*
 * Wraps the two-button dialog layout, whose root is a CardView, in one object with typed fields
 * for its three buttons, header and message text, three delimiter views, header and footer
 * background views and three inner LinearLayouts. Callers inflate the layout or pass an existing
 * root to bind. bind resolves all thirteen children in a fixed order before it creates the holder.
 * If a lookup fails, the work stops and a NullPointerException names the first missing ID, so no
 * holder with partly filled fields can exist.
 */
package com.pelsatra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsatra.R;

public final class DialogTwoButtonsBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final LinearLayout activationLayout;

    @NonNull
    public final AppCompatButton btnNegative;

    @NonNull
    public final AppCompatButton btnNeutral;

    @NonNull
    public final AppCompatButton btnPositive;

    @NonNull
    public final View delim1;

    @NonNull
    public final View delim2;

    @NonNull
    public final View delim3;

    @NonNull
    public final View footBg;

    @NonNull
    public final View headBg;

    @NonNull
    public final LinearLayout lytContentBottom;

    @NonNull
    public final LinearLayout lytContentTop;

    @NonNull
    public final TextView txtHeader;

    @NonNull
    public final TextView txtMessage;

    /**
     * Only bind calls this constructor, and only after all thirteen lookups have returned views,
     * so every public field is non-null.
     */
    private DialogTwoButtonsBinding(@NonNull CardView rootView,
            @NonNull LinearLayout activationLayout, @NonNull AppCompatButton btnNegative,
            @NonNull AppCompatButton btnNeutral, @NonNull AppCompatButton btnPositive,
            @NonNull View delim1, @NonNull View delim2, @NonNull View delim3,
            @NonNull View footBg, @NonNull View headBg, @NonNull LinearLayout lytContentBottom,
            @NonNull LinearLayout lytContentTop, @NonNull TextView txtHeader,
            @NonNull TextView txtMessage) {
        this.rootView = rootView;
        this.activationLayout = activationLayout;
        this.btnNegative = btnNegative;
        this.btnNeutral = btnNeutral;
        this.btnPositive = btnPositive;
        this.delim1 = delim1;
        this.delim2 = delim2;
        this.delim3 = delim3;
        this.footBg = footBg;
        this.headBg = headBg;
        this.lytContentBottom = lytContentBottom;
        this.lytContentTop = lytContentTop;
        this.txtHeader = txtHeader;
        this.txtMessage = txtMessage;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTwoButtonsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTwoButtonsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build matching layout params. The separate
        // addView step runs only when attachToParent is true, and it throws if parent is null in
        // that case.
        View root = inflater.inflate(R.layout.dialog_two_buttons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTwoButtonsBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when the labeled block is left early it still
        // holds the ID that failed. Checks run from activation_layout down to txtMessage, so if
        // both btnNeutral and txtHeader are missing, only btnNeutral is reported.
        int id;
        missingId: {
            id = R.id.activation_layout;
            // ViewBindings.findChildViewById searches the root's descendants, not the root itself,
            // so each of these IDs must sit below the CardView.
            LinearLayout activationLayout = ViewBindings.findChildViewById(rootView, id);
            if (activationLayout == null) {
                break missingId;
            }

            id = R.id.btnNegative;
            AppCompatButton btnNegative = ViewBindings.findChildViewById(rootView, id);
            if (btnNegative == null) {
                break missingId;
            }

            id = R.id.btnNeutral;
            AppCompatButton btnNeutral = ViewBindings.findChildViewById(rootView, id);
            if (btnNeutral == null) {
                break missingId;
            }

            id = R.id.btnPositive;
            AppCompatButton btnPositive = ViewBindings.findChildViewById(rootView, id);
            if (btnPositive == null) {
                break missingId;
            }

            id = R.id.delim1;
            View delim1 = ViewBindings.findChildViewById(rootView, id);
            if (delim1 == null) {
                break missingId;
            }

            id = R.id.delim2;
            View delim2 = ViewBindings.findChildViewById(rootView, id);
            if (delim2 == null) {
                break missingId;
            }

            id = R.id.delim3;
            View delim3 = ViewBindings.findChildViewById(rootView, id);
            if (delim3 == null) {
                break missingId;
            }

            id = R.id.footBg;
            View footBg = ViewBindings.findChildViewById(rootView, id);
            if (footBg == null) {
                break missingId;
            }

            id = R.id.headBg;
            View headBg = ViewBindings.findChildViewById(rootView, id);
            if (headBg == null) {
                break missingId;
            }

            id = R.id.lytContentBottom;
            LinearLayout lytContentBottom = ViewBindings.findChildViewById(rootView, id);
            if (lytContentBottom == null) {
                break missingId;
            }

            id = R.id.lytContentTop;
            LinearLayout lytContentTop = ViewBindings.findChildViewById(rootView, id);
            if (lytContentTop == null) {
                break missingId;
            }

            id = R.id.txtHeader;
            TextView txtHeader = ViewBindings.findChildViewById(rootView, id);
            if (txtHeader == null) {
                break missingId;
            }

            id = R.id.txtMessage;
            TextView txtMessage = ViewBindings.findChildViewById(rootView, id);
            if (txtMessage == null) {
                break missingId;
            }

            // The root must be a CardView; a layout with another root type throws
            // ClassCastException here, after all the lookups have succeeded.
            return new DialogTwoButtonsBinding((CardView) rootView, activationLayout, btnNegative,
                    btnNeutral, btnPositive, delim1, delim2, delim3, footBg, headBg,
                    lytContentBottom, lytContentTop, txtHeader, txtMessage);
        }
        // getResourceName turns the numeric ID into its full resource name, which is the name the
        // exception message reports.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
