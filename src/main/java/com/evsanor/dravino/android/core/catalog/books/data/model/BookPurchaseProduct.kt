/*
 * Gson-mapped purchase offer for a book; only token and price are readable outside the class.
 */
package com.evsanor.dravino.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

/**
 * Each field is filled from the JSON key in its annotation; currency and sponsor are the only
 * nullable fields, and the formatted price, discount and total strings are stored as sent, with
 * nothing here deriving them from price or discount.
 */
data class BookPurchaseProduct(@SerializedName("type") private val type: String,
        @SerializedName("title") private val title: String,
        @SerializedName("token") val token: String,
        @SerializedName("currency") private val currency: String?,
        @SerializedName("price") val price: Float,
        @SerializedName("formattedPrice") private val formattedPrice: String,
        @SerializedName("discount") private val discount: Float,
        @SerializedName("formattedDiscount") private val formattedDiscount: String,
        @SerializedName("total") private val total: String,
        @SerializedName("formattedTotal") private val formattedTotal: String,
        @SerializedName("productId") private val productId: String,
        @SerializedName("autoRenewEnabled") private val autoRenewEnabled: Boolean,
        @SerializedName("sponsor") private val sponsor: BookSponsor?)
