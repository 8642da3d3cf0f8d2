/*
 * Bundles three unrelated callbacks over the two untyped values, first and second. Each method
 * casts them to its own types. accept shares a comment together with an article's text. onSelected
 * closes a menu and switches a filter fragment's view model into selection mode. apply merges a
 * JSON batch of related articles into feed items that are already loaded. An instance therefore
 * only works through the method that matches what it was built with; any other call fails at the
 * first cast with a ClassCastException.
 */
package app.homefeed2

import android.app.Activity
import app.DraviNoApp
import app.analytics.ReadingEventListener
import app.ui3.MenuPopup as OptionsDialog
import app.feed.items.ArticleFeedItem
import app.layout4.Article
import app.article4.ArticleParser
import app.layout3.MyLibraryFragment2 as FilterSettingsFragment
import app.share2.ShareHelper
import menu.StorageItem
import com.google.gson.JsonElement
import com.google.gson.JsonObject

class ArticleCallbacks(val first: Any, val second: Any) :
    u00.e_2<Any?>,
    StorageItem.FilterListener,
    u00.i_2<Any?, Any?> {
    override fun accept(obj: Any?) {
        val comment = obj as String
        // The shared text is the article's text field, or an empty string if the field is absent,
        // then a blank line, then the comment. For example, "Body" and "Nice" become "Body", two
        // line breaks, "Nice".
        val text = json.JsonUtils.getString(second as JsonObject, "text", "") + "\n\n" + comment
        ShareHelper.shareArticleText(first as Activity, null, null, text)
        DraviNoApp.getExistingInstance().analytics.shareContent(ReadingEventListener.ContentType.Comment, comment)
    }

    override fun onSelected(i1: Int) {
        val fragment = second as FilterSettingsFragment
        (first as OptionsDialog).dismiss()
        val viewModel = fragment.viewModel
        viewModel.isSelectionMode = true
        viewModel.selectionModeSubject.onNext(true)
        if (!viewModel.isSelectionMode) {
            viewModel.selectedItems.clear()
        }
    }

    override fun apply(obj: Any?): Any? {
        val element = obj as JsonElement
        val provider = first as ArticleListProvider
        val articlesElement = element.asJsonObject.get("Articles")
        val items = second as List<*>
        if (articlesElement.isJsonArray) {
            val array = articlesElement.asJsonArray
            // Progress is always reported as step 1 of 1, however many articles the array holds.
            provider.notifyProgress(array, 1, 1)
            if (array.size() > 0) {
                // attach the loaded related articles to the feed items that link to them
                val related = HashMap<String, Article?>(array.size())
                for (articleJson in array) {
                    try {
                        related[articleJson.asJsonObject.get("Id").asString] =
                            ArticleParser.parseArticle(articleJson.asJsonObject)
                    } catch (e: Exception) {
                        t80.a_2.a(e)
                    }
                }
                for (item in items) {
                    if (item is ArticleFeedItem) {
                        val article = item.article
                        // Only items whose relatedArticles list already exists receive additions.
                        // The relation is set on the shared parsed Article, so one article linked
                        // from two items carries the relation of the last link processed.
                        if (article.relatedArticles != null) {
                            for (link in article.relatedReferences) {
                                if (related.containsKey(link.articleId)) {
                                    val relatedArticle = related[link.articleId]
                                    if (relatedArticle != null) {
                                        relatedArticle.setRelation(link.relation)
                                        item.article.relatedArticles.add(relatedArticle)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The input list is returned as it is: its items are changed in place, and an Articles
        // value that is not an array leaves them untouched.
        return items
    }
}
