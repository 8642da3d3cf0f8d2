/*
 * Flattens an array of JSON arrays, as ZipObservable in IssueArticleProvider hands it over, into
 * one list of articles in order. Each item is parsed, then gets images, photo and product links
 * from the article with the same display name in the owner's issue layout. If that throws, the
 * layout article found by the item's ArticleId is used instead.
 */
package app.homefeed2

import app.article4.ArticleParser
import app.layout4.Article
import logging.Logger
import com.google.gson.JsonArray

class ArticleJsonMapper(val owner: IssueArticleProvider) : (Any?) -> List<Article> {
    override fun invoke(t: Any?): List<Article> {
        val results: ArrayList<Article> = ArrayList()
        (t as Array<*>).forEach {
            val jsonArray = it as JsonArray
            jsonArray.forEach { sectionItem ->

                val article: Article = try {
                    val parsedArticle =
                        ArticleParser.parseArticle(sectionItem.asJsonObject)
                    val localArticle =
                        owner.issueLayout.findArticle(parsedArticle.getDisplayName())
                    // A missing local match makes !! throw NullPointerException, which is a
                    // RuntimeException, so it also ends up in the fallback below.
                    parsedArticle.images = localArticle!!.collectImages()
                    parsedArticle.photo = localArticle.photo
                    parsedArticle.productLinks = localArticle.productLinks
                    parsedArticle
                } catch (e: RuntimeException) {
                    Logger.instance.error(e)
                    // fall back to the article from the local issue layout
                    val articleId = sectionItem.asJsonObject["ArticleId"].asString
                    // If the fallback lookup finds nothing either, this !! throws out of invoke
                    // and the whole mapping fails.
                    owner.issueLayout.findArticle(articleId)!!
                }
                results.add(article)

            }
        }
        return results
    }
}
