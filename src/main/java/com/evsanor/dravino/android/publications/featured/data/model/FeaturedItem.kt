/*
 * Models the items a featured list can hold as a closed set of three shapes: a publication with
 * its latest issue, a document with formats, pages and linked elements, or an empty marker.
 * Publication works out its title and cover size from its own fields on each read and stores
 * nothing extra. Only Document and its nested types implement Serializable, so only they can go
 * through Java serialization.
 */
package com.evsanor.dravino.android.publications.featured.data.model

import java.io.Serializable
import java.util.Date

/**
 * Because the interface is sealed, a when over FeaturedItem can cover Publication, Document and
 * Empty with no else branch.
 */
sealed interface FeaturedItem {

    data class Publication(
        val id: Int?,
        val cid: String?,
        val type: String?,
        val displayName: String?,
        val displayNameLang: String?,
        val slug: String?,
        val language: String?,
        val isSupplement: Boolean?,
        val isFree: Boolean?,
        val isSmart: Boolean?,
        val rank: Int?,
        val latestIssue: LatestIssue?,
        val categories: List<Int>?,
        val countries: List<String>?
    ) : FeaturedItem {

        /** The name the publication is shown under. */
        val title: String?
            get() = displayName

        /**
         * The cover of the latest issue: the size of its first page. Featured data carries no
         * cover address, so url is null and the catalog's thumbnail address applies.
         */
        val thumbnail: Thumbnail?
            get() = latestIssue?.firstPage?.let { Thumbnail(null, Thumbnail.Size(it.width ?: 0, it.height ?: 0)) }

        data class Thumbnail(
            val url: String?,
            val size: Size?
        ) {
            data class Size(
                val width: Int,
                val height: Int
            )
        }

        /**
         * The thumbnail getter reads firstPage, so a page with a null width and height 900 gives
         * Size(0, 900), and a missing firstPage gives a null thumbnail.
         */
        data class LatestIssue(
            val issueDate: Date?,
            val firstPage: Page?
        ) {
            data class Page(
                val width: Int?,
                val height: Int?
            )
        }
    }

    /**
     * Serializing a Document also serializes id, which is typed Any, so it works only when the
     * value stored there is itself serializable.
     */
    data class Document(
        val id: Any,
        val title: String,
        val language: String?,
        val readingDirection: String?,
        val ownerId: Int?,
        val thumbnail: Thumbnail?,
        val formats: List<Format>?
    ) : FeaturedItem, Serializable {

        data class Thumbnail(
            val width: Int?,
            val height: Int?,
            val imageId: String?
        ) : Serializable

        data class Format(
            val contentType: String?,
            val contentId: String?,
            val contentLength: Int?,
            val pages: List<Page>?
        ) : Serializable {
            data class Page(
                val pageNumber: Int,
                val width: Int,
                val height: Int,
                val imageId: String?,
                val elements: List<Element>?
            ) : Serializable

            data class Element(
                val url: String,
                val type: String,
                val areas: List<Area>
            ) : Serializable

            data class Area(
                val x: Double,
                val y: Double,
                val width: Double,
                val height: Double
            ) : Serializable
        }
    }

    /**
     * Empty carries no data, and as a single shared object it compares equal only to itself.
     */
    data object Empty : FeaturedItem
}
