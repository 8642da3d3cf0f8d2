/*
 * Kinds of content a section can show; Gson matches each JSON string to the constant carrying it,
 * and a string listed nowhere here is read as null.
 */
package com.evsanor.dravino.android.publications.model

import com.google.gson.annotations.SerializedName

enum class Type {
    @SerializedName("all") All,
    @SerializedName("co_branding_banner") DalraVanBanner,
    @SerializedName("recommended") Recommended,
    @SerializedName("filter") CommonFilterButtons,
    @SerializedName("categories") Categories,
    @SerializedName("category_buttons") CategoryButtons,
    /**
     * The JSON name need not match the constant: "favorites" yields MyPublications.
     */
    @SerializedName("favorites") MyPublications,
    @SerializedName("downloaded") MyDownloaded,
    @SerializedName("latest_issues") LatestIssues,
    @SerializedName("linked_services") LinkedServices,
    @SerializedName("recently_read") RecentlyRead,
    @SerializedName("top_magazines") TopMagazines,
    @SerializedName("top_newspapers") TopNewspapers,
    @SerializedName("books") Books,
    @SerializedName("hotspot") HotSpot
}
