/*
 * Lists the menu item kinds Gson maps from the type key of the menu JSON; the JSON must use the
 * serialized strings, not the constant names.
 */
package com.evsanor.dravino.android.publications.model

import com.google.gson.annotations.SerializedName

enum class MenuItemType {
    @SerializedName("home")
    HOME,
    @SerializedName("catalog")
    CATALOG,
    @SerializedName("library")
    LIBRARY,
    @SerializedName("bookmarks")
    BOOKMARKS,
    @SerializedName("order")
    ORDER,
    @SerializedName("account")
    ACCOUNT,
    @SerializedName("hotspot")
    HOTSPOT,
    @SerializedName("settings")
    SETTINGS,
    @SerializedName("about")
    ABOUT,
    @SerializedName("blog")
    BLOG,
    @SerializedName("help")
    HELP,
    /**
     * The serialized string is sendFeedback, while MenuIconAlias uses feedback.
     */
    @SerializedName("sendFeedback")
    SEND_FEEDBACK,
    @SerializedName("webView")
    WEBVIEW,
    /**
     * NavBarConfiguration also builds an entry of this type itself.
     */
    @SerializedName("more")
    MORE,
    @SerializedName("customerSupport")
    CUSTOMER_SUPPORT
}
