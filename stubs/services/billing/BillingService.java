// Stand-in for the store billing service behind the game's Billing (the purchase SDK is not
// rebuilt): it answers every ownership query and every purchase as unpaid. Only test code may set
// paid to true.
package services.billing;

import android.app.Activity;

import java.util.function.Consumer;

public final class BillingService {
    public static boolean paid;

    public static boolean isPurchased(String productId) {
        return paid;
    }

    public static void purchase(Activity activity, String productId, Consumer<Boolean> result) {
        result.accept(paid);
    }
}
