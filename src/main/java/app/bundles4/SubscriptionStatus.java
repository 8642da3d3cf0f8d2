/*
 * Six fixed states a subscription can be in, starting with Unknown.
 */
package app.bundles4;

public enum SubscriptionStatus {
    Unknown,
    Active,
    Canceled,
    PaymentDeclined,
    Finished,
    StoppedByAutoRenew
}
