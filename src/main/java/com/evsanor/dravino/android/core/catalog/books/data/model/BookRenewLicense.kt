/*
 * Gson-mapped renewal response made of a status, an optional message and an optional private
 * license.
 */
package com.evsanor.dravino.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

/**
 * status is the only non-nullable field; message and license may be null.
 */
data class BookRenewLicense(@SerializedName("status")
                            val status: BookRenewLicenseStatus,
                            @SerializedName("message")
                            val message: BookRenewLicenseMessage?,
                            @SerializedName("license")
                            private val license: BookActiveLicense?)
