/*
 * Closed set of purchase states: only the four nested classes may extend it, so code can handle
 * every case by checking those four. Purchasing carries the product being bought; Succeeded and
 * Failed each expose a shared instance, while Pending is created anew wherever it is used.
 */
package app.purchase;

import com.evsanor.dravino.android.core.catalog.books.data.model.BookPurchaseProduct;

public abstract sealed class PurchaseState permits PurchaseState.Purchasing, PurchaseState.Pending, PurchaseState.Succeeded, PurchaseState.Failed {

    public final static class Purchasing extends PurchaseState {
        public final BookPurchaseProduct product;
        public Purchasing(BookPurchaseProduct product) {
            this.product = product;
        }
    }

    public final static class Pending extends PurchaseState { }

    public final static class Succeeded extends PurchaseState {
        public final static Succeeded INSTANCE = new Succeeded();
    }

    public final static class Failed extends PurchaseState {
        public final static Failed INSTANCE = new Failed();
    }
}
