package androidx.car.app.utils

import app.article.popup.SmartPopupWindow
import app.social.IssueFilter

/**
 * Success handler of the bookmark-collections sheet opened without an article: the collections
 * loaded from the cache store are shown in [dialog], with the collections in [uids] marked as
 * selected and [filter] applied.
 */
class CollectionsLoadedHandler(
    @JvmField val dialog: SmartPopupWindow,
    @JvmField val uids: Set<Int>?,
    @JvmField val filter: IssueFilter?
) : u00.e_2<Any> {
    override fun accept(collections: Any) {
        dialog.showCollections(collections, uids, filter)
    }
}
