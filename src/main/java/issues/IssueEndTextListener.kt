package issues

import android.sax.EndTextElementListener
import app.article4.ArticleBuilder
import app.layout4.PageRect

/**
 * `<fromCrossLinkArticle><rect>`: where the link back to the article this one continues sits on
 * the page.
 */
class IssueEndTextListener(@JvmField val builder: ArticleBuilder, @JvmField val kind: Int) : EndTextElementListener {
    override fun end(body: String?) {
        val locator = builder.article?.parent ?: return
        locator.page = PageRect.parse(body)
    }
}
