package app.publication

/**
 * A reader interest (a topic) from the interests search: its id and display name, with an
 * optional description and cover image id. Interests also open a home-feed section, where they
 * stand as a tag (tagId, tagName). Equality covers every field, so a repeated page adds nothing.
 */
data class Interest(
    val id: Int,
    val name: String,
    val description: String?,
    val imageId: String?
) {
    val tagId: Int
        get() = id

    val tagName: String
        get() = name

    /**
     * The cover image, or null when the interest has none.
     */
    val imageUrl: String?
        get() = imageId

    /**
     * Path of the cover image below the smart-flow master URL.
     */
    val path: String
        get() = imageId.orEmpty()
}
