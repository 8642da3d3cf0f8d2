/*
 * Checks that a Subscription comes back from an Android Parcel with the same values, first with
 * every field set plus a trial and a promotion, then with only a product id. The round-trip helper
 * writes, rewinds and reads the parcel in the same way a receiving screen would. The test then
 * compares the fields before and after.
 */
package com.evsanor.dravino.android.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs J2/J6 (premium plan, free trial offer): a plan keeps its price, trial flag and promotion when handed to the next screen. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    /**
     * writeParcelable records the object's class in the parcel, so readParcelable needs
     * Subscription's class loader to build it again.
     */
    private static Subscription roundTrip(Subscription plan) {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(plan, 0);
        // Rewinds to the start. Without this, reading would begin after the written data and find
        // nothing.
        parcel.setDataPosition(0);
        Subscription back = parcel.readParcelable(Subscription.class.getClassLoader());
        // Returns the pooled parcel only after the object has been read out of it.
        parcel.recycle();
        return back;
    }

    @Test
    public void planWithTrialAndPromotionSurvivesAParcelAndAPlainPlanOffersNoTrial() {
        Subscription plan = new Subscription();
        plan.productId = "premium_monthly";
        plan.name = "Premium";
        plan.currency = "CHF";
        plan.price = "19.00";
        plan.endDate = "2027-01-14";
        plan.trial = true;
        plan.autoRenew = true;
        plan.promoCampaign = new PromoCampaign();
        plan.promoCampaign.code = "WINTER";
        plan.promoCampaign.title = "Un mese gratis";
        plan.promoCampaign.durationDays = 30;

        Subscription back = roundTrip(plan);
        assertEquals("premium_monthly", back.productId);
        assertEquals("19.00", back.price);
        assertEquals("CHF", back.currency);
        assertEquals("2027-01-14", back.endDate);
        assertTrue(back.isTrialEligible());
        assertTrue(back.autoRenew);
        // active and giftable were never set, so they must come back as false and not take the
        // value of a neighbouring field.
        assertFalse(back.active);
        assertFalse(back.giftable);
        assertEquals("WINTER", back.promoCampaign.code);
        assertEquals(30, back.promoCampaign.durationDays);

        Subscription plain = new Subscription();
        plain.productId = "tise_single";
        Subscription plainBack = roundTrip(plain);
        // With no trial flag and no promotion, the plan is not trial eligible, and its null
        // promotion and price are still null after the round trip.
        assertFalse(plainBack.isTrialEligible());
        assertNull(plainBack.promoCampaign);
        assertNull(plainBack.price);
    }
}
