/*
 * Renewal outcomes; each constant is matched to the exact JSON string in its annotation, so
 * "GracePeriodAdded" becomes GRACE_PERIOD_ADDED.
 */
package com.evsanor.dravino.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

enum class BookRenewLicenseStatus {
    @SerializedName("Unchanged") UNCHANGED,
    @SerializedName("Renewed") RENEWED,
    @SerializedName("GracePeriodAdded") GRACE_PERIOD_ADDED,
    @SerializedName("PurchaseRequired") PURCHASE_REQUIRED

}
