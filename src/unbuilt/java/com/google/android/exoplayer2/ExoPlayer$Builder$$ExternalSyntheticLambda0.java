/*
 * Supplies a value on demand by passing one stored object to one of three static methods, chosen
 * by the integer given at construction.
 */
package com.google.android.exoplayer2;

import com.google.common.base.Supplier;

public final class ExoPlayer$Builder$$ExternalSyntheticLambda0 implements Supplier {
    public final int $r8$classId;
    public final Object f$0;

    public ExoPlayer$Builder$$ExternalSyntheticLambda0(Object obj, int i) {
        this.$r8$classId = i;
        this.f$0 = obj;
    }

    @Override
    public final Object get() {
        // Ids 0 and 1 cast the stored object to LoadControl, and any other id casts it to
        // ExoPlayerImplInternal. A mismatched object therefore fails with ClassCastException only
        // when get is called.
        switch (this.$r8$classId) {
            case 0:
                return ExoPlayer.Builder.$r8$lambda$riCuehVJ3XIhWdU_TuhRzEblprE((LoadControl) this.f$0);
            case 1:
                return ExoPlayer.Builder.$r8$lambda$0ZBTIT1FQlcAqNBLJ4PSbxp0JLA((LoadControl) this.f$0);
            default:
                return ExoPlayerImplInternal.$r8$lambda$IY8I_9UyhEPiAoJM88Tw0pJJBjc((ExoPlayerImplInternal) this.f$0);
        }
    }
}
