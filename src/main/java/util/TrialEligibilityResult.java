package util;

/**
 * What a trial offer check gathered, in one object: the offered subscriptions (a List of
 * Subscription), the eligibility answer (TrialEligibilityResponse), the extras of the promo-code
 * check (a SparseArray) and whether the user's access is unlimited (a Boolean).
 */
public final class TrialEligibilityResult {
    public final Object subscriptions;
    public final Object response;
    public final Object extras;
    public final Object unlimited;

    public TrialEligibilityResult(Object subscriptions, Object response, Object extras, Object unlimited) {
        this.subscriptions = subscriptions;
        this.response = response;
        this.extras = extras;
        this.unlimited = unlimited;
    }
}
