package branding

/**
 * The title and the line below it shown above the featured titles of a hotspot.
 */
data class FeaturedHeader(
    val title: String,
    val subtitle: String,
)
