/*
 * Four consent kinds; ordinals follow the declared order, CONSENT being 0.
 */
package app.measurement;

public enum ConsentType2 {
    CONSENT,
    LEGITIMATE_INTEREST,
    FLEXIBLE_CONSENT,
    FLEXIBLE_LEGITIMATE_INTEREST,
}
