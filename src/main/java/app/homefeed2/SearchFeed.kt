/*
 * Searches articles for a SearchEvent, 20 results per page, sorted by relevance. Online, loadItems
 * requests the current page and maps the response through a mapper bound to this feed. Offline, or
 * in the app's offline mode, it runs SearchTask case 0 against the local full-text index, and that
 * task marks the feed done. reset goes back to page 0 and clears done, so isLoaded reports false
 * again.
 */
package app.homefeed2

import app.DraviNoApp
import app.cache.core.SearchEvent
import app.core.NetworkUtils
import app.feed.items.FeedItem
import app.mapping.ArticleDetailsMapper
import app.api.SortOrder
import com.google.gson.JsonArray
import com.evsanor.dravino.android.core.Service

class SearchFeed(service: Service, val params: SearchEvent) : ArticleListProvider(service) {

    override fun buildRequestParams(): HashMap<String, String> {
        return SearchParams().apply {
            this["socialInfoArticles"] = ""
            this["comment"] = "LatestByAll"
        }
    }

    override fun fetchArticlesByIds(
        articles: JsonArray,
        details: HashMap<String, String>
    ): e10.r_2<*, *> {
        // A set, so an id that appears twice is requested only once.
        val articleIds = hashSetOf<String>()
        for (article in articles) {
            val obj = article.asJsonObject
            // Entries without a non-null RegionId are skipped: they get no Id and are not
            // requested. Kept entries are changed in the caller's JsonArray, with RegionId copied
            // into Id and Type set to 1.
            if (obj.get("RegionId") == null || obj.get("RegionId").isJsonNull) {
                continue
            }
            val articleId = obj.get("RegionId").asString
            obj.addProperty("Id", articleId)
            obj.addProperty("Type", 1)
            articleIds.add(articleId)
        }

        val detailsObservable = e10.r_2(
            requestArticleDetails(details, articleIds)
                .i(n10.a_2.b),
            ArticleDetailsMapper(5))
        return e10.r_2(detailsObservable, com.google.firebase.firestore.i0_2(5))
    }

    class SearchParams : HashMap<String, String>()

    var page = 0
    var done = false

    override fun loadItems(): q00.l_2<List<FeedItem>> {
        if (!NetworkUtils.isNetworkConnected() || DraviNoApp.getExistingInstance().appConfiguration.appMode.isOfflineMode) {
            // The offline path ignores page, so it does not depend on the paging state.
            return d10.p_2(SearchTask(this, 0))
        } else {
            val searchEvent = params
            val pageNum = page
            val search = app.lambdas.AppHelpers.buildSearchRequest(searchEvent, 20, pageNum, SortOrder.Relevance)
            return c10.b_2(
                search
                    .k()
                    .i(n10.a_2.b),
                c5.SearchPageMapper(this, 7))
        }
    }

    override fun getLanguageCode(): String {
        return "search"
    }

    override fun isLoaded(): Boolean {
        return done
    }

    override fun reset() {
        done = false
        page = 0
    }
}
