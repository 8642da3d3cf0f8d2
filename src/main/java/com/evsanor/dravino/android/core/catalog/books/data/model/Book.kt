package com.evsanor.dravino.android.core.catalog.books.data.model

import app.core.Newspaper
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

/**
 * Gson model of a book of the books catalog. Shown like a title of the catalog, so it is a
 * Newspaper too: its cid is the book id, it has one edition (no issue versions, supplements,
 * schedule or radio) and no service of its own.
 */
data class Book(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("title") override val title: String? = null,
    @SerializedName("subtitle") val subtitle: String? = null,
    @SerializedName("lang") val lang: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("pageCount") val pageCount: Int? = null,
    @SerializedName("publicationDate") val publicationDate: Date? = null,
    @SerializedName("content") val content: Content? = null,
    @SerializedName("sample") val sample: Content? = null,
    @SerializedName("cover") val cover: BookCover? = null,
    @SerializedName("coverUrl") val coverUrl: String? = null,
    @SerializedName("isFree") val free: Boolean = false,
    @SerializedName("isSponsored") override val isSponsored: Boolean = false,
    @SerializedName("prn") val prn: String? = null,
    @SerializedName("contributors") val contributors: List<Contributor>? = null,
    @SerializedName("categories") val categories: List<BookCategory>? = null,
) : Newspaper, Serializable {

    /** A content file of the book (the full book or its sample). */
    data class Content(
        @SerializedName("contentId") val contentId: String? = null,
        @SerializedName("contentType") val contentType: String? = null,
        @SerializedName("size") val size: Long? = null,
    ) : Serializable

    /** A person who made the book, e.g. role "author". */
    data class Contributor(
        @SerializedName("id") val id: Int? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("role") val role: String? = null,
    ) : Serializable

    override val cid: String
        get() = id?.toString() ?: ""

    /** The names of the book's authors, comma separated; empty when none is known. */
    val authorName: String
        get() = contributors.orEmpty()
            .filter { it.role == null || it.role.equals("author", true) }
            .mapNotNull { it.name }
            .joinToString(", ")

    override val previewUrl: String?
        get() = coverUrl

    override val issueDate: Date?
        get() = publicationDate

    override val isFree: Boolean
        get() = free

    override val issueVersion: Int
        get() = 0

    override val expungeVersion: String?
        get() = null

    override val enableSmart: Boolean
        get() = false

    override val schedule: String?
        get() = null

    override val serviceName: String?
        get() = null

    override val isRadioSupported: Boolean
        get() = false

    override fun hasSupplements(): Boolean = false
}
