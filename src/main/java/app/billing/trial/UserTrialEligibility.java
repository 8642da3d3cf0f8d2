/*
 * Immutable pair of flags telling whether a trial can be offered and whether premium is available;
 * equality, hashing and the text form all use both fields.
 */
package app.billing.trial;

public final class UserTrialEligibility {
    public final boolean isTrialEligible;
    public final boolean isPremiumAvailable;

    public UserTrialEligibility(boolean isTrialEligible, boolean isPremiumAvailable) {
        this.isTrialEligible = isTrialEligible;
        this.isPremiumAvailable = isPremiumAvailable;
    }

    /**
     * Two instances are equal only when both flags match, so (true, false) and (false, true)
     * differ.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UserTrialEligibility)) return false;

        UserTrialEligibility that = (UserTrialEligibility) other;
        return isTrialEligible == that.isTrialEligible && isPremiumAvailable == that.isPremiumAvailable;
    }

    /**
     * Mixes both flag hashes with multiplier 31, consistent with equals; for (true, false) it
     * gives 31*1231+1237 = 39398.
     */
    @Override
    public int hashCode() {
        int result = Boolean.hashCode(isTrialEligible);
        result = 31 * result + Boolean.hashCode(isPremiumAvailable);
        return result;
    }

    @Override
    public String toString() {
        return "UserTrialEligibility(isTrialEligible=" + isTrialEligible + ", isPremiumAvailable=" + isPremiumAvailable + ")";
    }
}
