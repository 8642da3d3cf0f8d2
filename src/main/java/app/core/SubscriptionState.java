/*
 * Holds the parsed subscription details of an account and answers whether it is subscribed,
 * expired, or owns a given product. The checks compare bundle end dates and expiryDate with the
 * current clock on each call, so their results change over time without any field changing.
 * isSubscribed combines accountType, the trial-bundle list, hasTrial and isExpired.
 */
package app.core;

import app.DraviNoApp;
import app.bundles4.BundleStatus;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class SubscriptionState {

    public boolean isLoaded;
    public boolean isCancelled;
    public boolean isPending;
    public String userName;
    public String userToken;
    public String accountId;
    public String planName;
    public int accountType;
    public String defaultCountry;
    public String trialPlan;
    public int trialDays;
    public boolean hasTrial;
    public boolean isPremium;
    public Date expiryDate;
    /** Where the plan is bought (no parsed attribute sets it yet; an empty one falls back to the configured link). */
    public String purchaseUrl;
    /**
     * Holds every bundle of the account; the "active" list is the subset for which
     * isFreeTrialBundle is true.
     */
    public final ArrayList<BundleStatus> subscriptions = new ArrayList<>();

    /**
     * Returns whole days from now to the date, truncated toward zero; a null date gives 0. A date
     * less than a day ahead gives 1 instead of 0. For example, 5 hours ahead gives 1 and 30 hours
     * ahead gives 1, while 5 hours past gives 0 and 30 hours past gives -1.
     */
    public static long daysUntil(Date date) {
        if (date == null) {
            return 0;
        }
        long diff = date.getTime() - (new Date()).getTime();
        long days = TimeUnit.MILLISECONDS.toDays(diff);
        return days == 0 && diff > 0 ? 1 : days;
    }

    public final String getSubscriptionCountry() {
        // A stored subscription_country preference overrides defaultCountry.
        String country = DraviNoApp.getExistingInstance().getUserSettings().getMainPrefs().getString("subscription_country", null);
        return country == null ? defaultCountry : country;
    }

    /**
     * Bundles are picked by isFreeTrialBundle, not by end date; isExpired checks end dates
     * separately.
     */
    public final ArrayList<BundleStatus> getActiveSubscriptions() {
        ArrayList<BundleStatus> active = new ArrayList<>();
        for (BundleStatus bundleStatus : subscriptions) {
            if (bundleStatus.isFreeTrialBundle()) {
                active.add(bundleStatus);
            }
        }
        return active;
    }

    public final boolean isSubscribed() {
        // Requires status 1, at least one such bundle or a trial, and no expiry.
        return accountType == 1 && (!getActiveSubscriptions().isEmpty() || hasTrial) && !isExpired();
    }

    /**
     * Only bundles whose end date is later than now count, so a product held only by an ended
     * bundle gives false. The size hint only presizes the id list.
     */
    public final boolean hasActiveProduct(String productId) {
        long time = (new Date()).getTime();
        ArrayList<BundleStatus> arrayList = new ArrayList<>();
        for (BundleStatus it : subscriptions) {
            if (it.getEndDate() > time) {
                arrayList.add(it);
            }
        }
        List<String> subscriptionIds = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(arrayList, 10));

        for (BundleStatus item : arrayList) {
            subscriptionIds.add(item.getProductId());
        }

        return subscriptionIds.contains(productId);
    }

    /** The free issues left on the account (subscription@remaining-free-credits, parsed into trialDays). */
    public final int getCredits() { return trialDays; }

    /** The account's plan is a free trial (subscription@initialFreeTrial, kept in hasTrial). */
    public final boolean isTrial() { return hasTrial; }

    /** The subscription's status code (subscription@subscription-status, kept in accountType; 1 is active). */
    public final int getStatus() { return accountType; }

    public final boolean isExpired() {
        Date cancelDate = expiryDate;
        // With bundles, status 1 is expired only when every bundle has ended, and any other status
        // counts as expired. Without bundles, only a trial can expire; a non-trial account is
        // never expired here.
        if (!getActiveSubscriptions().isEmpty()) {
            if (accountType == 1) {
                for (BundleStatus it : getActiveSubscriptions()) {
                    if (it.getEndDate() > System.currentTimeMillis()) {
                        return false;
                    }
                }
                return true;
            } else
                return true;
        } else {
            if (hasTrial) {
                // && binds tighter than ||, so this reads (date passed) || trialDays == 0. For
                // example, a trial with a future expiryDate but trialDays 0 is expired.
                if (cancelDate != null && cancelDate.getTime() <= System.currentTimeMillis() || trialDays == 0) {
                    return true;
                }
                return false;
            }
            return false;
        }
    }
}
