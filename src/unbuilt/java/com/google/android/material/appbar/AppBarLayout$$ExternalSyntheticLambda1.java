/*
 * Passes each animation frame update to one of two static AppBarLayout methods, together with the
 * layout and shape drawable captured at construction and the animator itself.
 */
package com.google.android.material.appbar;

import android.animation.ValueAnimator;

import com.google.android.material.shape.MaterialShapeDrawable;

public final class AppBarLayout$$ExternalSyntheticLambda1 implements ValueAnimator.AnimatorUpdateListener {
    public final int $r8$classId;
    public final AppBarLayout f$0;
    public final MaterialShapeDrawable f$1;

    /**
     * The int chooses which method each update reaches. The field is final, so one instance always
     * calls the same method.
     */
    public AppBarLayout$$ExternalSyntheticLambda1(AppBarLayout appBarLayout, MaterialShapeDrawable materialShapeDrawable, int i) {
        this.$r8$classId = i;
        this.f$0 = appBarLayout;
        this.f$1 = materialShapeDrawable;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Only id 0 selects the first method, and every other value, not just 1, goes to the
        // second.
        switch (this.$r8$classId) {
            case 0:
                AppBarLayout.$r8$lambda$PpQ1I3993Gy02bYDF0fSWxB_DpQ(this.f$0, this.f$1, valueAnimator);
                return;
            default:
                AppBarLayout.$r8$lambda$u50sgZSVSMDQqm3328nqvNmhTLg(this.f$0, this.f$1, valueAnimator);
                return;
        }
    }
}
