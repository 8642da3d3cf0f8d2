/*
 * Case 0 searches the local full-text table for the feed's query and resolves each hit to an
 * Article through its issue's layout in the library catalog. It then turns the found articles into
 * feed items. Because it sets the feed's done flag first, an offline search always yields a single
 * page. Any other id rebuilds a FeedViewModel's items from its provider's loaded data.
 */
package app.homefeed2

import app.DraviNoApp
import app.feed.FeedViewModel
import app.feed.items.ArticleFeedItem
import app.feed.items.DividerItem
import app.feed.items.FeedItem
import app.feed.items.PlaceholderItem
import app.layout4.Article
import app.layout4.IssueLayout
import java.util.UUID
import java.util.concurrent.Callable

// id 0 runs the offline full-text search of a SearchFeed, any other id rebuilds a FeedViewModel's items.
class SearchTask(val target: Any, val id: Int) : Callable<List<FeedItem>> {
    override fun call(): List<FeedItem> {
        return when (id) {
            0 -> {
                val feed = target as SearchFeed
                // done is set before the query runs, so the feed reports itself loaded even if the
                // query throws.
                feed.done = true
                val database = DraviNoApp.getExistingInstance().databaseHelper
                val articles = ArrayList<Article>()
                // the query sits inside an SQL string literal, so its single quotes are doubled
                val query = feed.params.query().replace("'", "''")
                // The limit argument and the SQL LIMIT clause both cap the hits at 1000.
                val rows = database.query(1000,
                        "SELECT issue_id, issue_title, issue_publish_date, language_code, article_id, article_title, article_subtitle, article_annotation, article_text  from full_text_search where full_text_search MATCH '"
                        + query + "' LIMIT 1000")
                for (row in rows) {
                    val articleId = row["article_id"] as String?
                    val issueId = row["issue_id"] as String?
                    val issue = DraviNoApp.getExistingInstance().myLibraryCatalog.findIssue(issueId)
                    // A hit is dropped without notice if its issue is not in the library catalog,
                    // its layout cannot be loaded, or its article is missing from the layout.
                    if (issue != null) {
                        if (issue.layoutHolder == null) {
                            // The loaded layout is stored on the issue, so later hits from the
                            // same issue reuse it.
                            issue.layoutHolder = IssueLayout.load(issue)
                        }
                        val layout = issue.layoutHolder
                        if (layout != null) {
                            // Parsing the id and formatting it again makes the lookup key the
                            // UUID's standard lowercase form, whatever letter case the row used.
                            val uuid = UUID.fromString(articleId)
                            val article = if (uuid == null) null else layout.articlesByUuid[uuid.toString()]
                            if (article != null) {
                                articles.add(article)
                            }
                        }
                    }
                }
                val items = ArrayList<FeedItem>(articles.size)
                // No hits give a single placeholder item. Otherwise the articles follow in row
                // order, then one divider, so 3 hits produce 4 items.
                if (articles.isEmpty()) {
                    items.add(PlaceholderItem())
                } else {
                    for (article in articles) {
                        items.add(ArticleFeedItem(article))
                    }
                    items.add(DividerItem())
                }
                items
            }
            else -> {
                val viewModel = target as FeedViewModel
                val loadedData = viewModel.feedProvider.loadedData
                viewModel.buildItems(loadedData)
            }
        }
    }
}
