/*
 * Dispatches a click by my1 to a tools block, a profile fragment's language listener or a list's
 * download action, casting me and you to match. A wrong pairing throws ClassCastException at click
 * time.
 */
package app.reading.layout

import android.view.View
import app.catalog2.Language
import app.fontsettings.ListView2
import app.layout4.Article
import app.publications4.ProfileFragment
import com.evsanor.dravino.android.reading.nativeflow.views.ArticleToolsBlock

class ArticleToolsClickListener(
    val my1: Int,
    val me: Any,
    val you: Any
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (my1) {
            0 -> {
                val b = me as ArticleToolsBlock
                val toolsListener = you as ArticleToolsBlock.ToolsListener
                b.handleOfflineAwareClick(b, toolsListener)
            }
            1 -> {
                val m = me as ProfileFragment
                val language = you as Language
                // Passes the fragment's current filter along with the language, and a null
                // listener ignores the click.
                m.listener?.onLanguageClick(language, m.filter)
            }
            else -> { // 2
                val m = me as ListView2
                val article = you as Article
                m.onDownload(article)
            }
        }
    }
}
