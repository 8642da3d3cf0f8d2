/*
 * Holds one menu entry read by Gson; JSON keys map onto differently named properties (title comes
 * from localizedKey), and absent keys leave defaults.
 */
package com.evsanor.dravino.android.publications.model

import com.google.gson.annotations.SerializedName

data class MenuItem(
    @SerializedName("type")
    var type: MenuItemType? = null,
    @SerializedName("localizedKey")
    var title: String? = null,
    @SerializedName("iconName")
    var icon: String? = null,
    @SerializedName("url")
    var url: String? = null,
    @SerializedName("isFolded")
    var isFolded: Boolean = false
)
