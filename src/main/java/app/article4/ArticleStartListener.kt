package app.article4

import android.sax.StartElementListener
import app.layout4.Article
import app.layout4.Article2
import app.layout4.IssueLayout
import org.xml.sax.Attributes

/**
 * Start of `<article>`: a new article is begun, registered in the layout under its uuid so that
 * cross links can find it, and handed to the image parser as the owner of its images.
 */
class ArticleStartListener(
    @JvmField val builder: ArticleBuilder,
    @JvmField val layout: IssueLayout,
    @JvmField val image: Article2.ArticleParser
) : StartElementListener {
    override fun start(attributes: Attributes) {
        val article = Article()
        val key = attributes.getValue("uuid") ?: attributes.getValue("id")
        article.fallbackTitle = key
        // The text view matches its articles to the layout's by this id (IssueArticleProvider)
        article.titleOverride = key
        article.photo = layout
        if (key != null) {
            layout.articlesByUuid[key] = article
        }
        image.section = article
        builder.article = article
    }
}
