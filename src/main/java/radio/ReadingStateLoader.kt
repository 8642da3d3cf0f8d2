/*
 * Restores the saved reading position of an IssueNavigator from ReadingStateDatabase, keyed by the
 * navigator's service id. Nothing happens when the navigator has no service or no cursor is
 * returned.
 */
package radio

import android.text.TextUtils
import database.ReadingStateDatabase
import app.issue.IssueNavigator

object ReadingStateLoader : (IssueNavigator) -> Unit {

    override fun invoke(navigator: IssueNavigator) {
        navigator.service?.let { service ->
            ReadingStateDatabase.openCursor(service.id, navigator)?.use {
                val currentArticleIndex = it.getColumnIndex("current_article")
                val currentSectionIndex = it.getColumnIndex("current_section")
                val openedArticlesIndex = it.getColumnIndex("opened_articles")
                // With several rows, the page and section indices come from the last row, while
                // opened-article refs accumulate from every row.
                while (it.moveToNext()) {
                    navigator.pageIndex = it.getInt(currentArticleIndex)
                    navigator.sectionIndex = it.getInt(currentSectionIndex)
                    val list = it.getString(openedArticlesIndex).orEmpty()
                    // The stored list is wrapped by one character on each side, so "[a,b]" adds
                    // "a" and "b"; strings of two characters or fewer, such as "[]", add nothing.
                    if (!TextUtils.isEmpty(list) && list.length > 2) navigator.pageRefs.addAll(
                        list.substring(1, list.length - 1).split(",").toMutableList()
                    )
                }
            }
        }
    }

}
