/*
 * Three ordered purchase steps, with an entries list built once from values() and returned as the
 * same list each call.
 */
package app.prilelor;

import collections.CollectionUtils;

import kotlin.enums.EnumEntries;

public enum PurchaseStep {
    Landing,
    PaymentOptions,
    SingleIssue;

    private static final EnumEntries $ENTRIES = CollectionUtils.entriesOf(values());

    public static EnumEntries<PurchaseStep> getEntries() {
        return PurchaseStep.$ENTRIES;
    }
}
