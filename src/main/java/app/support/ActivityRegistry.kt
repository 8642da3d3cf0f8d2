package app.support

import app.purchases.PurchasesRequest

/**
 * Work the app's screens hand to their helpers: asking the store for one-time purchases and
 * filling the local search index.
 */
interface ActivityRegistry {
    fun launchInAppBilling(callback: PurchasesRequest.Callback)

    /** Indexes documents until the run's budget is used; returns how many were indexed. */
    fun backfill(): Int
}
