/*
 * Gson-mapped license with links, user, rights and encryption data; only rights and
 * publicationHref are public.
 */
package com.evsanor.dravino.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class License(@SerializedName("id") private val id: String,
              @SerializedName("encryption") private val encryption: Encryption,
              @SerializedName("links") private val links: List<Links>,
              @SerializedName("user") private val user: User,
              @SerializedName("rights") val rights: Rights) : Serializable {

    /**
     * Uses the first link whose rel is "publication"; with no such link it returns an empty
     * string.
     */
    val publicationHref: String
        get() = links.find { it.rel == "publication" }?.href ?: ""
}
