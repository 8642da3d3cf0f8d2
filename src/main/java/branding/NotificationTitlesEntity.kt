package branding

/**
 * Data holder of titles; only featuredCarouselTitle may be null.
 */
data class NotificationTitlesEntity(
    val broughtBy: String,
    val complimentaryAccess: String,
    val featuredCarouselTitle: String?,
    val sponsorBy: String,
)
