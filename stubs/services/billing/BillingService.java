// Stand-in for the store billing service behind the game's Billing (the purchase SDK is not
// rebuilt): it answers every ownership query and every purchase as unpaid.
package services.billing;

import android.app.Activity;

import java.util.function.Consumer;

public final class BillingService {
    public static boolean isPurchased(String productId) {
        return false;
    }

    public static void purchase(Activity activity, String productId, Consumer<Boolean> result) {
        result.accept(false);
    }
}
