/*
 * Robolectric test that a NewspaperBundleInfo survives being written to a Parcel and rebuilt
 * through its CREATOR. roundTrip writes the entry, rewinds the parcel, creates a new object from
 * it and recycles the parcel; info fills every field with fixed values and takes the period and
 * both flags as arguments. The test checks every field after one round trip, then a second entry
 * with a null period.
 */
package com.evsanor.dravino.android.core.catalog.bundles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import app.core.Period;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A bundle's title entry crosses to the bundle payment screen in a Parcel with its period and flags (J4 bundles). */
@RunWith(RobolectricTestRunner.class)
public class NewspaperBundleInfoTest {

    private static NewspaperBundleInfo roundTrip(NewspaperBundleInfo info) {
        Parcel parcel = Parcel.obtain();
        try {
            info.writeToParcel(parcel, 0);
            // Writing leaves the position at the end of the data, so it must be rewound or the
            // creator would read nothing of it.
            parcel.setDataPosition(0);
            return NewspaperBundleInfo.CREATOR.createFromParcel(parcel);
        } finally {
            // The parcel goes back to the pool whether or not reading throws.
            parcel.recycle();
        }
    }

    private static NewspaperBundleInfo info(Period type, boolean favorite, boolean free) {
        NewspaperBundleInfo info = new NewspaperBundleInfo();
        info.setTitle("La Regione");
        info.setCid("A123");
        info.setRating(4.5f);
        info.setFavorite(favorite);
        info.setFree(free);
        info.setDate(new Date(1700000000123L));
        info.setPublishDay(NewspaperBundleInfo.PublishDay.Saturday);
        info.setBundleType(type);
        return info;
    }

    @Test
    public void keepsEveryFieldAndANullPeriod() {
        NewspaperBundleInfo back = roundTrip(info(Period.Months, true, false));
        assertEquals("La Regione", back.getTitle());
        assertEquals("A123", back.getCid());
        assertEquals(4.5f, back.getRating(), 0f);
        assertTrue(back.isFavorite());
        assertFalse(back.isFree());
        assertEquals(new Date(1700000000123L), back.getDate());
        assertEquals(NewspaperBundleInfo.PublishDay.Saturday, back.getPublishDay());
        assertEquals(Period.Months, back.getBundleType());

        // The flags are the opposite of the first entry's, so each is checked in both states.
        NewspaperBundleInfo none = roundTrip(info(null, false, true));
        assertNull(none.getBundleType());
        assertFalse(none.isFavorite());
        assertTrue(none.isFree());
    }
}
