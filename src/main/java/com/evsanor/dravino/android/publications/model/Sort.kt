/*
 * Sort orders, each read by Gson from the lowercase JSON name beside it.
 */
package com.evsanor.dravino.android.publications.model

import com.google.gson.annotations.SerializedName

enum class Sort {
    @SerializedName("rate") Rate,
    @SerializedName("alpha") Alpha,
    @SerializedName("date") Date,
    @SerializedName("order") Order
}
