/*
 * Feeds one RxJava emitter through two PurchaseEmitter instances, one built with true and one with
 * false, and records what reaches the observer. Null and empty lists from either billing callback
 * must produce nothing. A non-empty list must be emitted paired with the flag of the instance that
 * received it.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.observers.TestObserver;
import java.util.ArrayList;
import java.util.List;
import kotlin.Pair;
import org.junit.Test;

/** Jobs J1/J7 (Play purchases and restore): only non-empty purchase lists go on, tagged with the emitter's flag. */
public class PurchaseEmitterTest {

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void emptyAnswersAreDroppedAndPurchasesGoOnWithTheirFlag() throws Exception {
        // Response code 0 is the Billing Library's OK code, so the calls below differ only in the
        // list they pass.
        BillingResult ok = BillingResult.newBuilder().setResponseCode(0).build();
        List<Purchase> bought = new ArrayList<>();
        bought.add(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"tise_monthly\",\"purchaseToken\":\"tok\",\"purchaseState\":1}", "sig"));
        TestObserver<Pair<List<Purchase>, Boolean>> seen = Observable.<Pair<List<Purchase>, Boolean>>create(emitter -> {
            PurchaseEmitter restored = new PurchaseEmitter((ObservableEmitter) emitter, true);
            // This call and the next two pass a null list, an empty list, and an empty list
            // through the query callback, and none of them may emit.
            restored.onPurchasesUpdated(ok, null);
            restored.onPurchasesUpdated(ok, new ArrayList<>());
            restored.onQueryPurchasesResponse(ok, new ArrayList<>());
            restored.onQueryPurchasesResponse(ok, bought);
            new PurchaseEmitter((ObservableEmitter) emitter, false).onPurchasesUpdated(ok, bought);
        }).test();
        // Only the two non-empty calls count: the query answer tagged true comes first, then the
        // update tagged false.
        seen.assertValueCount(2);
        // assertSame shows the list is passed on as it came rather than copied.
        assertSame(bought, seen.values().get(0).getFirst());
        assertEquals(true, seen.values().get(0).getSecond());
        assertEquals(false, seen.values().get(1).getSecond());
        assertEquals("tise_monthly", seen.values().get(1).getFirst().get(0).getProducts().get(0));
    }
}
