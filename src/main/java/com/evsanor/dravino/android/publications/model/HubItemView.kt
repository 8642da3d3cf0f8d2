/*
 * Wraps hub entries in typed rows: each HubItemView subclass holds one or more HubItem values in
 * items plus a fixed integer type taken from its companion Type. Two kinds of comparison run side
 * by side: equalsByIds decides whether two rows stand for the same slot, while equals and hashCode
 * compare full content. Single-entry rows go through the private constructor, which wraps the
 * entry in a one-element list, so firstItem always has something to return for them. The top-level
 * extension functions turn featured and newspaper lists into rows, building a catalog Publication
 * from a featured publication when needed.
 */
package com.evsanor.dravino.android.publications.model

import ads.AdUnit
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.publications.featured.data.model.FeaturedItem
import app.branding.DalraVanConfigurationItem
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import java.util.Collections

/**
 * items and type are var, so they can be reassigned after construction, and equals and hashCode
 * read their current values.
 */
sealed class HubItemView<T : HubItem>(var items: List<T>, var type: Int) {
    /**
     * Collections.singletonList gives a fixed one-element list, so rows built this way cannot have
     * items added or removed through that list.
     */
    private constructor(item: T, type: Int): this(Collections.singletonList(item), type)

    class FeaturedContentDocument(featuredContent: HubItem.FeaturedDocumentItem
    ) : FeaturedContent<HubItem.FeaturedDocumentItem>(featuredContent, Type) {
        override fun equalsByIds(item: HubItemView<*>): Boolean {
            // The is check smart-casts item, so item.firstItem() returns a
            // HubItem.FeaturedDocumentItem; two featured documents are the same slot when their
            // document cids match.
            return type == item.type && item is FeaturedContentDocument && firstItem().document.cid == item.firstItem().document.cid
        }

        companion object {
            const val Type = 22
        }
    }

    class FeaturedContentNewspaper(featuredContent: HubItem.Newspaper
    ) : FeaturedContent<HubItem.Newspaper>(featuredContent, Type) {
        override fun equalsByIds(item: HubItemView<*>): Boolean {
            // Slot identity here rests on the newspaper's mode, skipSupplements and group, not on
            // its cid, so two featured newspapers with different cids but equal values in these
            // three fields match.
            return type == item.type && item is FeaturedContentNewspaper && firstItem().newspaper.mode == item.firstItem().newspaper.mode && firstItem().newspaper.skipSupplements == item
                .firstItem()
                .newspaper.skipSupplements && firstItem().newspaper.group == item
                .firstItem()
                .newspaper.group
        }

        companion object {
            const val Type = 21
        }
    }

    /** One publication of a list or grid, shown as a thumbnail. */
    class Publication(newspaper: HubItem.Newspaper
    ) : HubItemView<HubItem.Newspaper>(newspaper, Type) {
        override fun equalsByIds(item: HubItemView<*>): Boolean {
            // Same slot when both wrap the same publication of the same service.
            return type == item.type && item is Publication &&
                firstItem().newspaper.cid == item.firstItem().newspaper.cid &&
                firstItem().newspaper.itemId == item.firstItem().newspaper.itemId
        }

        companion object {
            const val Type = 4
        }
    }

    /**
     * Takes no arguments and always wraps the HubItem.FeaturedPlaceholder object, so every
     * instance holds the same single item.
     */
    class FeaturedContentPlaceholder : FeaturedContent<HubItem.FeaturedPlaceholder>(HubItem.FeaturedPlaceholder, Type) {
        override fun equalsByIds(item: HubItemView<*>): Boolean {
            // Any placeholder matches any other, so a list of several placeholders has no way to
            // tell them apart by id.
            return type == item.type && item is FeaturedContentPlaceholder
        }

        companion object {
            const val Type = 23
        }
    }

    class FeaturedContentRow(featuredContentList: List<HubItem.FeaturedContent>,
        val haveIssues: Boolean,
        val filter: NewspaperFilter
    ) : HubItemView<HubItem.FeaturedContent>(featuredContentList, Type) {
        override fun equalsByIds(item: HubItemView<*>): Boolean {
            // Identity is the filter and haveIssues flag; the featured entries in items may differ
            // and the row still counts as the same slot.
            return type == item.type && item is FeaturedContentRow && filter == item
                .filter && haveIssues == item.haveIssues
        }

        companion object {
            const val Type = 20
        }
    }

    class FeaturedPublications(newspapers: List<HubItem.Newspaper>,
        val haveIssues: Boolean,
        val filter: NewspaperFilter
    ) : HubItemView<HubItem.Newspaper>(newspapers, Type) {
        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is FeaturedPublications && filter == item.filter && haveIssues == item.haveIssues
        }

        companion object {
            const val Type = 1
        }
    }

    class PublicationsGrid(newspapers: List<HubItem.Newspaper>,
        val haveIssues: Boolean,
        val filter: NewspaperFilter
    ) : HubItemView<HubItem.Newspaper>(newspapers, Type) {
        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is PublicationsGrid && filter == item.filter && haveIssues == item.haveIssues
        }

        companion object {
            const val Type = 5
        }
    }

    class PublicationsRow(newspapers: List<HubItem.Newspaper>,
        val haveIssues: Boolean,
        val isLinkedService: Boolean
    ) : HubItemView<HubItem.Newspaper>(newspapers, Type) {
        override fun equalsByIds(item: HubItemView<*>): Boolean {
            // Falls back to full equality, which compares only type and items, so haveIssues and
            // isLinkedService take no part in it.
            return this == item
        }

        companion object {
            const val Type = 3
        }
    }

    class PublicationsSection(newspapers: List<HubItem.Newspaper>,
        val haveIssues: Boolean,
        val filter: NewspaperFilter
    ) : HubItemView<HubItem.Newspaper>(newspapers, Type) {
        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is PublicationsSection && filter == item.filter && haveIssues == item.haveIssues
        }

        companion object {
            const val Type = 2
        }
    }

    class PublicationsHeader(filter: HubItem.NewspaperFilter,
        val title: String,
        val needShowSeeAll: Boolean,
        val new: Boolean,
        val standout: Boolean
    ) : HubItemView<HubItem.NewspaperFilter>(filter, Type) {
        override fun equalsByIds(item: HubItemView<*>): Boolean {
            // Two headers are the same slot when they wrap equal filter items; title and the flags
            // are left to equals.
            return type == item.type && item is PublicationsHeader && items == item.items
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (javaClass != other?.javaClass) {
                return false
            }
            // super.equals compares the class, type and the wrapped filter list, so this method
            // only has to check the fields added here.
            if (!super.equals(other)) {
                return false
            }
            val that = other as PublicationsHeader
            if (title != that.title) {
                return false
            }
            // Only title and needShowSeeAll are compared beyond the base fields, and hashCode
            // below mixes in the same two, which keeps equal headers at equal hash codes.
            return needShowSeeAll == that.needShowSeeAll
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + needShowSeeAll.hashCode()
            return result
        }

        companion object {
            const val Type = 9
        }
    }

    class Filters(filters: List<HubItem.Filter>) : HubItemView<HubItem.Filter>(filters, Type) {
        override fun equalsByIds(item: HubItemView<*>): Boolean {
            // At most one filters row is expected per list: any two Filters rows match whatever
            // filters they hold.
            return type == item.type && item is Filters
        }

        companion object {
            const val Type = 6
        }
    }

    class Categories(categories: List<HubItem.Category>) : HubItemView<HubItem.Category>(categories, Type) {
        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is Categories
        }

        companion object {
            const val Type = 7
        }
    }

    class DalraVan(val dalraVanConfigurationItem: DalraVanConfigurationItem
    ) : FeaturedContent<HubItem.DalraVan>(HubItem.DalraVan, Type) {
        /**
         * The row always wraps the HubItem.DalraVan object, so items is the same for every
         * instance and only the configuration item differs.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean {
            // Only type is checked. Any row of type 27 counts as the same slot, and
            // dalraVanConfigurationItem is ignored.
            return type == item.type
        }

        companion object {
            const val Type = 27
        }
    }

    class Book(singleBook: HubItem.SingleBook
    ) : HubItemView<HubItem.SingleBook>(singleBook, Type) {
        override fun equalsByIds(item: HubItemView<*>): Boolean {
            // The is check smart-casts item to Book, so its first SingleBook can be read; books
            // match on cid alone.
            return type == item.type && item is Book && firstItem().book.cid == item
                .firstItem()
                .book.cid
        }

        companion object {
            const val Type = 26
        }
    }

    /**
     * Always wraps the HubItem.AdBanner object, so equals between two ad banners compares equal
     * items and ignores adItem.
     */
    class AdBanner(val adItem: AdUnit) : FeaturedContent<HubItem.AdBanner>(HubItem.AdBanner, Type) {
        override fun equalsByIds(item: HubItemView<*>): Boolean {
            // Type and class are checked, so any ad banner row matches. adItem is
            // ignored.
            return type == item.type && item is AdBanner
        }

        companion object {
            const val Type = 25
        }
    }

    /**
     * items is typed as plain HubItem, so this row can hold entries of mixed HubItem kinds.
     */
    class Books(books: List<HubItem>,
        val filter: NewspaperFilter,
        val continuationToken: String?,
        val standout: Boolean
    ) : HubItemView<HubItem>(books, Type) {
        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is Books
        }

        /**
         * True whenever a continuation token is present; a null token means there is nothing more
         * to fetch.
         */
        val hasToLoadMore: Boolean
            get() = continuationToken != null

        companion object {
            const val Type = 13
        }
    }

    class TextHeader(title: HubItem.Text) : HubItemView<HubItem.Text>(title, Type) {
        override fun equalsByIds(
            item: HubItemView<*>,
        ): Boolean =
            type == item.type && item is TextHeader && items == item.items

        companion object {
            const val Type = 8
        }
    }

    /**
     * Like the other argument-free rows, every Loader wraps the same HubItem.Loader object, so any
     * two loaders are equal under both equals and equalsByIds.
     */
    class Loader : HubItemView<HubItem.Loader>(HubItem.Loader, Type) {
        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is Loader
        }

        companion object {
            const val Type = 16
        }
    }

    class ServiceSelectionHeader : HubItemView<HubItem.ServiceSelectionHeader>(HubItem.ServiceSelectionHeader, Type) {
        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is ServiceSelectionHeader
        }

        companion object {
            const val Type = 15
        }
    }

    class AutoDownloadHeader : HubItemView<HubItem.AutoDownloadHeader>(HubItem.AutoDownloadHeader, Type) {
        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is AutoDownloadHeader
        }

        companion object {
            const val Type = 14
        }
    }

    class Calendar : HubItemView<HubItem.Calendar>(HubItem.Calendar, Type) {
        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is Calendar
        }

        companion object {
            const val Type = 17
        }
    }

    /**
     * Any two banner sections count as the same slot, whatever banners they hold; equals still
     * tells them apart by their items.
     */
    class BannerSection(banners: List<HubItem>) : HubItemView<HubItem>(banners, Type) {
        override fun equalsByIds(
            item: HubItemView<*>,
        ): Boolean =
            type == item.type && item is BannerSection

        companion object {
            const val Type = 18
        }
    }

    class Sorting : HubItemView<HubItem.Sorting>(HubItem.Sorting, Type) {
        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is Sorting
        }

        companion object {
            const val Type = 25
        }
    }

    class FeaturedPublicationsHeader(filter: HubItem.NewspaperFilter,
        val featuredTitle: String,
        val title: String,
        val needShowSeeAll: Boolean
    ) : HubItemView<HubItem.NewspaperFilter>(filter, Type) {
        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is FeaturedPublicationsHeader && items == item.items
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            if (!super.equals(other)) return false

            other as FeaturedPublicationsHeader

            // featuredTitle, title and needShowSeeAll are each checked after the base comparison,
            // and hashCode below uses the same three fields.
            if (featuredTitle != other.featuredTitle) return false
            if (title != other.title) return false
            if (needShowSeeAll != other.needShowSeeAll) return false

            return true
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + needShowSeeAll.hashCode()
            result = 31 * result + featuredTitle.hashCode()
            return result
        }

        companion object {
            const val Type = 24
        }
    }

    /**
     * Throws NoSuchElementException on an empty list; rows built from a single item never hit
     * this, but list-based rows such as PublicationsGrid can if given an empty list.
     */
    fun firstItem(): T {
        return items.first()
    }

    /**
     * Each subclass defines what makes two rows the same slot, usually the type, the class and a
     * few key fields, while equals compares everything in the base fields.
     */
    abstract fun equalsByIds(item: HubItemView<*>): Boolean

    /**
     * Groups the single-item featured rows; its constructor passes the one entry through the
     * private single-item constructor.
     */
    abstract class FeaturedContent<T : HubItem>(featuredContent: T, type: Int) :
        HubItemView<T>(featuredContent, type)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        /**
         * Comparing javaClass rather than type keeps rows of different subclasses apart even when
         * their type numbers are equal.
         */
        if (javaClass != other?.javaClass) return false

        val that = other as HubItemView<*>
        if (type != that.type) return false
        return items == that.items
    }

    override fun hashCode(): Int {
        // Mixes type with the items hash; for example, type 4 with items hashing to 10 gives 31 *
        // 4 + 10 = 134.
        var result = type
        result = 31 * result + items.hashCode()
        return result
    }
}

/**
 * Maps each featured entry to one row in the same order, so the output has exactly as many rows as
 * the input.
 */
fun List<HubItem.FeaturedContent>.featuredContentToHubItemView(): List<HubItemView.FeaturedContent<out HubItem>> = this
    .map {
        when (val content = it.content) {
            is FeaturedItem.Publication -> HubItemView.FeaturedContentNewspaper(
                HubItem.Newspaper(content.toNewspaper(), true, true, true)
            )
            is FeaturedItem.Document -> HubItemView.FeaturedContentDocument(HubItem.FeaturedDocumentItem(content.toFeaturedDocument()))
            is FeaturedItem.Empty -> HubItemView.FeaturedContentPlaceholder()
        }
    }

fun FeaturedItem.Document.toFeaturedDocument(): FeaturedDocument = FeaturedDocument(this)

/**
 * Each newspaper becomes its own thumbnail row, keeping the list order.
 */
fun List<HubItem.Newspaper>.toHubItemViewPublications(): List<HubItemView.Publication> = this
    .map { HubItemView.Publication(it) }

/**
 * At top level the name Publication refers to the imported catalog class, not to the nested
 * HubItemView.Publication.
 */
fun FeaturedItem.Publication.toNewspaper(): Publication {
    val newspaper = Publication()
    newspaper.cid = cid
    newspaper.title = title
    // A missing thumbnail leaves the URL null; for example, a null thumbnail gives thumbnailUrl
    // null and both dimensions 0.
    newspaper.thumbnailUrl = thumbnail?.url
    // A missing thumbnail or size falls back to 0 through the elvis operator instead of leaving
    // the field unset.
    newspaper.thumbnailHeight = thumbnail?.size?.height ?: 0
    newspaper.thumbnailWidth = thumbnail?.size?.width ?: 0
    return newspaper
}
