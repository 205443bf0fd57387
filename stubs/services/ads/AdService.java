// Stand-in for the ad network service behind the game's AdModule (the ad SDKs are not rebuilt):
// it loads nothing, shows nothing, offers no web ads and reports every ad closed at once, without
// a reward; each show request is only logged.
package services.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class AdService {
    public static void cache(String placement) {
    }

    public static void show(Activity activity, String placement, Consumer<Boolean> closed) {
        android.util.Log.d("AdService", placement + ": nothing to show");
        closed.accept(false);
    }

    public static List<String> webOffers() {
        return new ArrayList<>();
    }
}
