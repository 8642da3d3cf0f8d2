package app.homefeed

import app.DraviNoApp
import app.article.popup.SmartPopupWindow
import app.layout4.Article
import menu.StorageItem

/**
 * The "comments" entry of an article menu ([kind] 5, the only one: the article popup, [target],
 * and its article, [argument]): the popup closes and the article's comments open.
 */
class CommentsOpener(val kind: Int, val target: Any, val argument: Any?) : StorageItem.FilterListener {
    override fun onSelected(position: Int) {
        val popup = target as SmartPopupWindow
        popup.dismiss()
        DraviNoApp.getExistingInstance().router.openCommentsDialog(popup.context, argument as Article, null, false, null)
    }
}
