/*
 * Holds one publications section's settings as Gson reads them from JSON: content type, layout
 * mode, sort order, title, display flags and an optional SubConfig with its own mode and sort.
 */
package com.evsanor.dravino.android.publications.model

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so Kotlin adds a no-argument constructor that Gson uses and absent
 * keys keep these values; JSON key "title_loc_key" fills title_res_key.
 */
data class Section (
    @SerializedName("type")             var type: Type = Type.All,
    @SerializedName("mode")             var mode: Mode = Mode.List,
    @SerializedName("sort")             var sort: Sort = Sort.Rate,
    @SerializedName("show_title")       var show_title: Boolean = true,
    @SerializedName("title")            var title: String?  = null,
    @SerializedName("title_loc_key")    var title_res_key: String?  = null,
    @SerializedName("see_all")          var seeAll: Boolean = true,
    @SerializedName("cid")              var cidFilter: CidFilter? = null,
    @SerializedName("is_combined")      var isCombined: Boolean = false,
    @SerializedName("new")              var new: Boolean = false,
    @SerializedName("standout")         var standout: Boolean = false,
    @SerializedName("promote_locals")   var promoteLocals: Boolean = false,
    @SerializedName("sub_config")       var subConfig: SubConfig? = null,
    // Whether the section's items show their location and their language.
    @SerializedName("show_location")    var showLocation: Boolean = false,
    @SerializedName("show_language")    var showLanguage: Boolean = false
)
