/*
 * Checks that the formatter turns a Play purchase history record, built from its JSON, into a
 * single purchase element. Of the record's two product ids, only the first one, issue_cid1, is
 * written. The token and the time are copied as given.
 */
package billing;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.PurchaseHistoryRecord;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Restoring purchases sends each Play purchase as a <purchase> element of product, token and time (J7). */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRecordFormatterTest {

    @Test
    public void writesTheFirstProductTokenAndTime() throws Exception {
        // The signature "sig" does not appear in the expected output.
        PurchaseHistoryRecord record = new PurchaseHistoryRecord(
                "{\"productIds\":[\"issue_cid1\",\"bundle_x\"],\"purchaseToken\":\"tok-1\",\"purchaseTime\":1700000000123}", "sig");
        assertEquals("<purchase><product-id>issue_cid1</product-id><token>tok-1</token>"
                + "<purchase-time>1700000000123</purchase-time></purchase>", new PurchaseRecordFormatter().invoke(record));
    }
}
