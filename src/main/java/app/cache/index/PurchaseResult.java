/*
 * Pairs a billing result with a purchase list, storing the same list reference that was passed in
 * rather than a copy.
 */
package app.cache.index;

import java.util.ArrayList;
import java.util.List;

public final class PurchaseResult {
    public final com.android.billingclient.api.BillingResult billingResult;
    public final List purchases;

    public PurchaseResult(com.android.billingclient.api.BillingResult billingResult, ArrayList purchases) {
        this.purchases = purchases;
        this.billingResult = billingResult;
    }
}
