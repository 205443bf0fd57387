/*
 * Wraps the in-app browser layout: a LinearLayout root that holds back, forward, refresh and close
 * image buttons, two container layouts and a WebView. inflate builds the tree from the layout
 * resource, and bind then resolves all seven children by ID in a fixed order. The first child that
 * cannot be found stops the work with a NullPointerException that names its ID. When every child
 * is found, bind returns an immutable holder whose public fields give direct access to the views.
 */
package com.pelsatra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsatra.R;

public final class MraidBrowserBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton browserBackButton;

    @NonNull
    public final ImageButton browserCloseButton;

    @NonNull
    public final ImageButton browserForwardButton;

    @NonNull
    public final ImageButton browserRefreshButton;

    @NonNull
    public final LinearLayout linearLayout1;

    @NonNull
    public final RelativeLayout relativeLayout1;

    @NonNull
    public final WebView webView;

    /**
     * Only bind calls this constructor, after all seven lookups have succeeded, so none of these
     * fields is ever null.
     */
    private MraidBrowserBinding(@NonNull LinearLayout rootView,
            @NonNull ImageButton browserBackButton, @NonNull ImageButton browserCloseButton,
            @NonNull ImageButton browserForwardButton, @NonNull ImageButton browserRefreshButton,
            @NonNull LinearLayout linearLayout1, @NonNull RelativeLayout relativeLayout1,
            @NonNull WebView webView) {
        this.rootView = rootView;
        this.browserBackButton = browserBackButton;
        this.browserCloseButton = browserCloseButton;
        this.browserForwardButton = browserForwardButton;
        this.browserRefreshButton = browserRefreshButton;
        this.linearLayout1 = linearLayout1;
        this.relativeLayout1 = relativeLayout1;
        this.webView = webView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MraidBrowserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MraidBrowserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. The view is added to it in a separate step,
        // and only when attachToParent is true, which throws if parent is null.
        View root = inflater.inflate(R.layout.mraid_browser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MraidBrowserBinding bind(@NonNull View rootView) {
        // id always holds the ID tried last, so after a break the code below reports exactly the
        // child that failed. Lookups run back, close, forward, refresh, linearLayout1,
        // relativeLayout1, webView, so with close and webView both absent, close is named.
        int id;
        missingId: {
            id = R.id.browserBackButton;
            // findChildViewById searches only below the root, so these IDs must belong to
            // descendants of the LinearLayout.
            ImageButton browserBackButton = ViewBindings.findChildViewById(rootView, id);
            if (browserBackButton == null) {
                break missingId;
            }

            id = R.id.browserCloseButton;
            ImageButton browserCloseButton = ViewBindings.findChildViewById(rootView, id);
            if (browserCloseButton == null) {
                break missingId;
            }

            id = R.id.browserForwardButton;
            ImageButton browserForwardButton = ViewBindings.findChildViewById(rootView, id);
            if (browserForwardButton == null) {
                break missingId;
            }

            id = R.id.browserRefreshButton;
            ImageButton browserRefreshButton = ViewBindings.findChildViewById(rootView, id);
            if (browserRefreshButton == null) {
                break missingId;
            }

            id = R.id.linearLayout1;
            LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout1 == null) {
                break missingId;
            }

            id = R.id.relativeLayout1;
            RelativeLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayout1 == null) {
                break missingId;
            }

            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here, even though all
            // seven children resolved.
            return new MraidBrowserBinding((LinearLayout) rootView, browserBackButton,
                    browserCloseButton, browserForwardButton, browserRefreshButton, linearLayout1,
                    relativeLayout1, webView);
        }
        // The numeric ID becomes its resource name so the exception states which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
