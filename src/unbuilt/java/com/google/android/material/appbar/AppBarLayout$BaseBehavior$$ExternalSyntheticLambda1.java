/*
 * Handles key events that no other view consumed by passing them to a static BaseBehavior method,
 * along with the behavior, view and app bar layout captured at construction.
 */
package com.google.android.material.appbar;

import android.view.KeyEvent;
import android.view.View;

public final class AppBarLayout$BaseBehavior$$ExternalSyntheticLambda1 implements View.OnUnhandledKeyEventListener {
    public final AppBarLayout.BaseBehavior f$0;
    public final View f$1;
    public final AppBarLayout f$2;

    public AppBarLayout$BaseBehavior$$ExternalSyntheticLambda1(AppBarLayout.BaseBehavior baseBehavior, View view, AppBarLayout appBarLayout) {
        this.f$0 = baseBehavior;
        this.f$1 = view;
        this.f$2 = appBarLayout;
    }

    @Override
    public final boolean onUnhandledKeyEvent(View view, KeyEvent keyEvent) {
        // The boolean from that method is returned unchanged, so it alone decides whether the key
        // event counts as handled.
        return AppBarLayout.BaseBehavior.$r8$lambda$P17ZCkfiOANM4HydZd1qk_2Fx4g(this.f$0, this.f$1, this.f$2, view, keyEvent);
    }
}
