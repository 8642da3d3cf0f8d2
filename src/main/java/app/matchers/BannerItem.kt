package app.matchers

/**
 * The banner at the head of the accounts menu. There is one at most, so any two banners are the
 * same item with the same content.
 */
class BannerItem : DiffableItem {
    override fun isSameItem(other: Any?): Boolean = other is BannerItem

    override fun isSameContent(other: Any?): Boolean = other is BannerItem
}
