/*
 * Checks that BundleEnumReader.readEnum maps an int stored in a Bundle back to the Period constant
 * with that ordinal. Ordinals inside the range come back as their constant. The value -1, the
 * first ordinal past the end, and an absent key must all give null.
 */
package app.bundles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import app.core.Period;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The issue schedule handed to the payment and confirmation screens as an ordinal, -1 for none (J1, J3). */
@RunWith(RobolectricTestRunner.class)
public class BundleEnumReaderTest {

    @Test
    public void readsTheOrdinalAndGivesNullForNoneMissingOrUnknown() {
        Bundle args = new Bundle();
        args.putInt("ISSUE_SCHEDULE_KEY", Period.Weekly.ordinal());
        assertEquals(Period.Weekly, BundleEnumReader.readEnum(args, "ISSUE_SCHEDULE_KEY"));
        // Ordinal 0 must give Daily, the first constant.
        args.putInt("ISSUE_SCHEDULE_KEY", 0);
        assertEquals(Period.Daily, BundleEnumReader.readEnum(args, "ISSUE_SCHEDULE_KEY"));

        args.putInt("ISSUE_SCHEDULE_KEY", -1);
        assertNull(BundleEnumReader.readEnum(args, "ISSUE_SCHEDULE_KEY"));
        // values().length is one past the last ordinal, the smallest out-of-range value on the
        // high side.
        args.putInt("ISSUE_SCHEDULE_KEY", Period.values().length);
        assertNull(BundleEnumReader.readEnum(args, "ISSUE_SCHEDULE_KEY"));
        // A missing key must also give null, not the Daily that a default of 0 would map to.
        assertNull(BundleEnumReader.readEnum(new Bundle(), "ISSUE_SCHEDULE_KEY"));
    }
}
