// Stand-in for the Chartboost banner view and its standard banner sizes (width and height in dp).
package com.chartboost.sdk.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    public Banner(Context context) {
        super(context);
    }

    public enum BannerSize {
        STANDARD(320, 50),
        MEDIUM(300, 250),
        LEADERBOARD(728, 90);

        public final int width;
        public final int height;

        BannerSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
