/*
 * Holds four title strings; only featuredCarouselTitle may be null.
 */
package app.branding

data class NotificationTitlesItem(
    val broughtBy: String,
    val complimentaryAccess: String,
    val featuredCarouselTitle: String?,
    val sponsorBy: String
)
