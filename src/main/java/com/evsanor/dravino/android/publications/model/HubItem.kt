/*
 * Models each row the publications hub list can show as one case of a sealed type, from bare
 * markers such as Loader to wrappers that carry a book, publication, filter or banner content. The
 * companion's buildBannerList combines the caller's permission flags with state read from the
 * existing DraviNoApp instance. From these it picks the gift and books banners and orders them by
 * a configured code string.
 */
package com.evsanor.dravino.android.publications.model

import app.DraviNoApp
import app.banner.FilterItem
import com.evsanor.dravino.android.banners.model.TrialEligibilityResponse as EligibilityResponse
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.core.catalog.books.data.model.Book
import com.evsanor.dravino.android.publications.featured.data.model.FeaturedItem

sealed class HubItem {

    object Loader : HubItem()

    object OpenOnboardingBanner : HubItem()

    object ServiceSelectionHeader : HubItem()

    object FeaturedPlaceholder : HubItem()

    object DalraVan : HubItem()

    class BooksBanner(val booksForBanner: List<Book>) : HubItem()

    data class FeaturedContent(val content: FeaturedItem) : HubItem()

    data class FeaturedDocumentItem(val document: FeaturedDocument) : HubItem()

    data class Article(val article: app.layout4.Article) : HubItem()

    data class NewspaperFilter(val filter: com.evsanor.dravino.android.core.catalog.NewspaperFilter) : HubItem()

    object Sorting : HubItem()

    object AdBanner : HubItem()

    object GiftBanner : HubItem()

    object TrialBanner : HubItem()

    /**
     * The display flags default to a full cell: title, date, download, read and price buttons
     * shown, both marks visible, and the month-year date format off.
     */
    data class Newspaper(
        val newspaper: Publication,
        val showTitle: Boolean = true,
        val showDate: Boolean = true,
        val showDownload: Boolean = true,
        val monthYearDateFormat: Boolean = false,
        /** The search results' read and price buttons (shown unless only free titles are listed). */
        val showReadButton: Boolean = true,
        val showPriceButton: Boolean = true,
        /** The favourite (love) and alert marks of a book search cell. */
        val hideLoveMark: Boolean = false,
        val hideAlertMark: Boolean = false,
    ) : HubItem()

    object AutoDownloadHeader : HubItem()

    data class SingleBook(val book: Book) : HubItem()

    data class Category(val category: app.catalog2.Category) : HubItem()

    data class Filter(val filter: FilterItem) : HubItem()

    data class Text(val text: String) : HubItem()

    data class BrazeBanner(
        val id: String,
        val title: String,
        val description: String,
        val actionUrl: String?,
        val actionTitle: String?,
        val imageUrl: String,
    ) : HubItem()

    object Calendar : HubItem()

    companion object {
        fun buildBannerList(
            hasFineLocationPermission: Boolean,
            requestPermissionForGiftBanner: Boolean,
            booksForBanner: List<Book>?,
            trialBannerEligibilityResponse: EligibilityResponse?,
            openOnboardingBannerEligibilityResponse: EligibilityResponse?,
        ): List<HubItem> {
            val items = mutableListOf<HubItem>()
            DraviNoApp.getExistingInstance().serviceManager.activeService
            // The gift banner needs the gift newspapers feature enabled, fine location not yet
            // granted and the caller asking for the permission prompt; any one false hides it.
            val showGiftBanner = DraviNoApp.getExistingInstance().hotspotController.isGiftNewspapersEnabled &&
                    !hasFineLocationPermission &&
                    requestPermissionForGiftBanner
            // A null and an empty list both count as no books banner, which is also what lets the
            // later non-null assertion hold.
            val showBookBanner = !booksForBanner.isNullOrEmpty()

            // When neither banner qualifies, the order setting is never read and an empty list is
            // returned.
            if (showGiftBanner || showBookBanner) {
                // Comma-separated banner codes in display order
                val userSelection = DraviNoApp.getExistingInstance().appConfiguration.publicationsHubBannersSettings.publicationsHubBannersOrder
                userSelection.split(",").toTypedArray().forEach {
                    // Codes other than "0" and "3" are skipped, and a repeated code adds its
                    // banner again; for "3,0" with both eligible, the result is BooksBanner then
                    // GiftBanner. Split does not trim, so " 0" would not match.
                    when (it) {
                        "0" -> if (showGiftBanner) items.add(GiftBanner)
                        "3" -> if (showBookBanner) items.add(BooksBanner(booksForBanner!!))
                    }
                }
            }
            return items
        }
    }
}
