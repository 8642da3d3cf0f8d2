/*
 * Checks how FirstFreeProductSelector turns a book's product list into a single PurchaseState.
 * With a free product present it must choose Purchasing for that exact product. With only paid
 * products it must give Failed, and with no products at all it must give Succeeded.
 */
package app.books2;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.purchase.PurchaseState;
import com.evsanor.dravino.android.core.catalog.books.data.model.BookPurchaseProduct;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;

/** A book is only taken without payment when one of its products is free (J9 book licences). */
public class FirstFreeProductSelectorTest {

    /**
     * Only the token and price vary between the products built here. The price also fills the
     * display strings and the product id.
     */
    private static BookPurchaseProduct product(String token, float price) {
        return new BookPurchaseProduct("book", "Title", token, "CHF", price, "CHF " + price, 0f, "", String.valueOf(price),
                "CHF " + price, "p-" + token, false, null);
    }

    @Test
    public void takesTheFreeProductAndRefusesWhenAllArePaid() {
        BookPurchaseProduct paid = product("paid", 3.5f);
        BookPurchaseProduct free = product("free", 0f);
        PurchaseState chosen = FirstFreeProductSelector.INSTANCE.invoke(Arrays.asList(paid, free)).blockingGet();
        assertTrue(chosen instanceof PurchaseState.Purchasing);
        assertSame(free, ((PurchaseState.Purchasing) chosen).product);

        // A price of 0.01 is not treated as free, so the result is Failed.
        assertSame(PurchaseState.Failed.INSTANCE,
                FirstFreeProductSelector.INSTANCE.invoke(Arrays.asList(paid, product("cheap", 0.01f))).blockingGet());
        // An empty list needs no payment at all, so it succeeds rather than fails.
        assertSame(PurchaseState.Succeeded.INSTANCE,
                FirstFreeProductSelector.INSTANCE.invoke(Collections.<BookPurchaseProduct>emptyList()).blockingGet());
    }
}
