/*
 * Mutable holder for one BloomFilterData purchase value, which is null until it is assigned.
 */
package app.library;

import filter.BloomFilterData;

public final class BookPurchaseHolder {

    public BloomFilterData purchase;

}
