package articleparse

import android.sax.EndElementListener
import android.sax.EndTextElementListener
import android.sax.StartElementListener
import app.article4.ArticleBuilder
import app.layout4.Article
import app.layout4.Article2
import app.layout4.ArticleLocator
import app.layout4.IssueLayout
import app.layout4.PageRect
import app.layout4.PageRegion
import app.layout4.TextBlock
import logging.ErrorLogger
import org.xml.sax.Attributes
import java.util.UUID

/**
 * Reads the uuid of the article a cross link points to; a missing or malformed id gives null.
 */
internal fun crossLinkTarget(attributes: Attributes): UUID? {
    val value = attributes.getValue("uuid") ?: attributes.getValue("id") ?: return null
    return try {
        UUID.fromString(value)
    } catch (e: IllegalArgumentException) {
        ErrorLogger.log(e)
        null
    }
}

/**
 * `<article><rect>`: one rectangle the article covers on its page. It joins the article's outline
 * (region) and its rectangle chain; unparsable text is ignored.
 */
class ArticleRectEndListener(@JvmField val builder: ArticleBuilder, @JvmField val kind: Int) : EndTextElementListener {
    override fun end(body: String?) {
        val article = builder.article ?: return
        val rect = PageRect.parse(body) ?: return
        article.chain.add(rect)
        val region = article.region ?: PageRegion().also { article.region = it }
        region.rects.add(rect)
    }
}

/**
 * `<toCrossLinkArticle uuid="...">`: the article continues in the article with that uuid.
 */
class CrossLinkStartListener(@JvmField val builder: ArticleBuilder, @JvmField val kind: Int) : StartElementListener {
    override fun start(attributes: Attributes) {
        val article = builder.article ?: return
        val target = crossLinkTarget(attributes) ?: return
        article.next = ArticleLocator(article, target)
    }
}

/**
 * `<toCrossLinkArticle><rect>`: where the link to the continuation sits on the page.
 */
class CrossLinkRectEndListener(@JvmField val builder: ArticleBuilder, @JvmField val kind: Int) : EndTextElementListener {
    override fun end(body: String?) {
        val locator = builder.article?.next ?: return
        locator.page = PageRect.parse(body)
    }
}

/**
 * `<fromCrossLinkArticle uuid="...">`: the article continues the article with that uuid.
 */
class FromCrossLinkStartListener(@JvmField val builder: ArticleBuilder) : StartElementListener {
    override fun start(attributes: Attributes) {
        val article = builder.article ?: return
        val source = crossLinkTarget(attributes) ?: return
        article.parent = ArticleLocator(article, source)
    }
}

/**
 * End of `<article>`: takes the texts (the copyright line is not shown) and the image read for the article, ties the article to its
 * page and layout and adds it to the articles of the page being read.
 */
class ArticleEndListener(
    @JvmField val builder: ArticleBuilder,
    @JvmField val title: TextBlock.TextXmlHandler,
    @JvmField val subtitle: TextBlock.TextXmlHandler,
    @JvmField val copyright: TextBlock.TextXmlHandler,
    @JvmField val byline: TextBlock.TextXmlHandler,
    @JvmField val subsection: TextBlock.TextXmlHandler,
    @JvmField val annotation: TextBlock.TextXmlHandler,
    @JvmField val image: Article2.ArticleParser,
    @JvmField val layout: IssueLayout
) : EndElementListener {
    override fun end() {
        val article: Article = builder.article ?: return
        article.title = title.getText()
        article.subtitle = subtitle.getText()
        article.byline = byline.getText()
        article.summary = annotation.getText()
        article.abstractBlock = subsection.getText()
        val picture = image.article
        if (picture != null) {
            article.images.add(picture)
            if (article.leadImage == null) {
                article.leadImage = picture
            }
        }
        article.page = builder.page
        article.pageNumber = builder.page?.index ?: 0
        article.photo = layout
        article.issueRef = layout.issue?.getIssueIdentity()
        val list = builder.articles ?: ArrayList<Article>().also { builder.articles = it }
        list.add(article)
        // The handlers are shared by all articles of the layout, so nothing read for this article
        // may leak into the next one.
        title.text = null
        subtitle.text = null
        copyright.text = null
        byline.text = null
        subsection.text = null
        annotation.text = null
        image.article = null
        builder.article = null
    }
}
