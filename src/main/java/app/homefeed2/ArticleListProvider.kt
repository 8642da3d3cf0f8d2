/*
 * Base feed source that keeps the loaded feed items and articles, which subclasses fill through
 * loadItems. fetchItems wraps loadItems with a mapping, a per-emission side effect and a
 * section-item step. translateItems and fetchArticlesByIds each collect article ids that lack data
 * and request their details through requestArticleDetails only when some are missing. removeItem,
 * replaceArticle and notifyArticlesChanged keep both lists and the reader view model in step.
 */
package app.homefeed2

import app.api.SearchItemsApi
import app.article.ArticleEvent2
import app.article.ArticleReaderViewModel
import app.bridge.ActionDispatcher
import app.bridge.CallbackDispatcher
import com.google.firebase.firestore.FeedJsonUtils
import app.core.NetworkUtils
import app.feed.items.ArticleFeedItem
import app.feed.items.ArticleItem
import app.feed.items.FeedItem
import json.JsonUtils
import app.layout4.Article
import app.prefs.CallbackDispatcher as ListenerAdapter
import logging.Logger
import u00.f_2 as PagedResultCallback
import app.rx.ApiCall
import e10.p_2 as DeferredObservable
import app.rx.MappedObservable
import e10.r_2 as MappedSingle
import io.reactivex.Observable
import schedulers.WorkerPools as WorkSchedulers
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.evsanor.dravino.android.core.Service

abstract class ArticleListProvider(service: Service?){

    @JvmField
    var service: Service? = service
    /**
     * Receives page progress from notifyProgress; null means progress is dropped.
     */
    var resultCallback: PagedResultCallback<in JsonArray, in Int, in Int, *>? = null
    @JvmField
    var translationLanguage: String? = null
    @JvmField
    var items: MutableList<FeedItem> = ArrayList()
    @JvmField
    var articles: MutableList<Article> = ArrayList()
    var listener: Listener? = null

    /**
     * Text the feed puts before its articles' titles (a heading the feed groups them under); a
     * plain feed has none.
     */
    open val articlePrefix: String? = null

    /** The loaded feed items as a list; assigning one replaces [items] with a copy of it. */
    var mLoadedData: List<FeedItem>
        get() = items
        set(value) {
            items = ArrayList(value)
        }

    /** The loaded articles as a list; assigning one replaces [articles] with a copy of it. */
    var mLoadedArticles: List<Article>
        get() = articles
        set(value) {
            articles = ArrayList(value)
        }
    val articleObservers: ArrayList<ArticleConsumer> = ArrayList()

    abstract fun loadItems(): Observable<List<FeedItem>>
    abstract fun reset()
    abstract fun isLoaded(): Boolean
    abstract fun getLanguageCode(): String?
    open fun onRefresh() {}

    open fun notifyProgress(pageItems: JsonArray?, ref: Int, total: Int) {
        // An exception from the callback is reported and swallowed, so it never reaches the caller
        // of notifyProgress.
        try {
            resultCallback?.c(pageItems, 1, total)
        } catch (e: Exception) {
            Logger.report(e)
        }
    }

    open fun addItems(items: List<@JvmSuppressWildcards FeedItem>?) {
        // The argument must not be null: !! throws NullPointerException on null.
        this.items.addAll(items!!)
    }

    /**
     * First tells every article observer about each article. Then it gathers ids of section items
     * that no media item covers by a matching fallbackTitle. For example, section ids {a, b} with
     * one media item titled a leave only {b} to request.
     */
    open fun translateItems(data: List<@JvmSuppressWildcards FeedItem>): Observable<List<FeedItem>> {
        val articleIds = HashSet<String>()
        for (item in data) {
            if (item is ArticleFeedItem) {
                val article = item.article
                for (context in articleObservers) {
                    context.onArticleLoaded(article)
                }

                if (article.sectionItems != null) {
                    // collect section items that have no matching loaded media article
                    loop@ for (sectionItem in article.sectionItems) {
                        val mediaItems = article.mediaItems
                        if (mediaItems != null) {
                            for (mediaItem in mediaItems) {
                                if (sectionItem.id == mediaItem.fallbackTitle) continue@loop
                            }
                        }
                        // A null id skips the item, and the set drops ids repeated across
                        // articles.
                        articleIds.add(sectionItem.id ?: continue@loop)
                    }
                }
            }
        }
        // With no ids to fetch, or when offline, the data is emitted unchanged; otherwise
        // ArticleCallbacks combines the detail response with the data.
        return if (articleIds.isEmpty() || !NetworkUtils.isOnline()) {
            Observable.just(data)
        } else {
            MappedSingle(
                requestArticleDetails(buildRequestParams(), articleIds),
                ArticleCallbacks(this, data)
            ).toObservable() as Observable<List<FeedItem>>
        }
    }

    open fun buildRequestParams() = HashMap<String, String>()

    open fun setService(service: Service) {
        this.service = service
    }

    fun fetchItems(): MappedObservable<*, *> {
        return MappedObservable(
            MappedObservable(loadItems(), ActionDispatcher(this, 10))
                .doOnNext(CallbackDispatcher(this, 3)),
            SectionItemsAppender(this, true)
        )
    }

    open fun fetchArticlesByIds(
        sectionItems: JsonArray,
        requestParams: HashMap<String, String>
    ): MappedSingle<*, *> {
        val articleIdsToLoad = HashSet<String>()
        for (sectionItem in sectionItems) {
            val sectionItemJson = sectionItem.asJsonObject
            // Both capitalized and lowercase keys are accepted. If neither form is present, get
            // returns null and asString throws.
            var idKey = "Id"
            if (!sectionItemJson.has("Id")) {
                idKey = "id"
            }
            val id = sectionItemJson.get(idKey).asString
            var typeKey = "Type"
            if (!sectionItemJson.has("Type")) {
                typeKey = "type"
            }
            val type = sectionItemJson.get(typeKey).asInt
            val articleData: JsonObject? = JsonUtils.getFirstJsonObject(sectionItemJson, "Data", "data")
            // Only type 1 items without embedded Data or data need fetching. For example,
            // [{Id:x,Type:1},{id:y,type:1,data:{}}] queues only x.
            if (type == 1 && articleData == null) {
                articleIdsToLoad.add(id)
            }
        }

        // With nothing to fetch, the section items go straight to JsonArrayPersister. Otherwise
        // the detail request runs on the io pool and ArticleDataMerger merges its result into
        // them.
        val singleObservable = when {
            articleIdsToLoad.size == 0 -> {
                DeferredObservable(JsonArrayPersister(this, sectionItems))
            }
            else -> {
                MappedSingle(
                    requestArticleDetails(requestParams, articleIdsToLoad).subscribeOn(WorkSchedulers.io),
                    ArticleDataMerger(this, sectionItems)
                )
            }
        }
        return MappedSingle(singleObservable, FeedJsonUtils(com.google.firebase.firestore.i0_2(5), 5))
    }

    @Suppress("UNCHECKED_CAST")
    fun requestArticleDetails(
        requestParams: HashMap<String, String>,
        articleIdsToLoad: HashSet<String>,
    ): ApiCall {
        (requestParams as HashMap<String, String?>)["language"] = translationLanguage
        return SearchItemsApi.getItems(
            service,
            articleIdsToLoad,
            getLanguageCode(),
            requestParams
        )
    }

    /**
     * Only the first match is removed. The break right after removeAt keeps the index loop from
     * running past the shrunk list. Feed items match by display name and also drop the article and
     * notify; article items match by key.
     */
    fun removeItem(articleId: String) {
        for (i in items.indices) {
            val item = items[i];
            if (item is ArticleFeedItem) {
                val article = item.article
                if (articleId == article.getDisplayName()) {
                    articles.remove(article);
                    notifyArticlesChanged();
                    items.removeAt(i);
                    break;
                }
            }
            if (item is ArticleItem) {
                val article = item.article;
                if (article.key == articleId) {
                    items.removeAt(i);
                    break;
                }
            }
        }
    }

    open fun getArticles(): List<Article> {
        return articles
    }

    open fun getItems(): List<FeedItem> {
        return items
    }

    /**
     * The radio playlist's first batch: the articles loaded so far, each followed by its media
     * items (as the playlist maps its later pages), with the configuration's token as the audio
     * base URL (what the playlist itself is given).
     */
    open fun fetchInitialSource(): List<app.issue.ArticleItem> {
        // Null when the config subject holds no value yet.
        val baseUrl = app.social.ConfigLoader.getInstanceSubject().value?.token
        // The copy makes the flatMap work on a snapshot. For example, articles [A with media m1,
        // m2; B] become A, m1, m2, B.
        return ArrayList(articles)
            .flatMap { mutableListOf(it).apply { addAll(it.mediaItems ?: emptyList()) } }
            .map { app.issue.ArticleItem(baseUrl, it) }
    }

    fun notifyArticlesChanged() {
        // Does nothing without a listener. Otherwise the listener must be a ListenerAdapter whose
        // target is an ArticleReaderViewModel, or the casts throw ClassCastException.
        if (listener != null) {
            // The view model gets a copy, so later changes to articles don't alter the state it
            // was given.
            val articles = ArrayList(this.articles)
            val collectionsDataHolder = (listener as ListenerAdapter).target as ArticleReaderViewModel
            collectionsDataHolder.setState(ArticleEvent2.ArticleLoaded(articles))
        }
    }

    open fun replaceArticle(article: Article) {
        // Both lists are rewritten in place, each element passed through an operator built around
        // the given article.
        articles.replaceAll(LayoutListener(article))
        items.replaceAll(ImageLoadCallback(article))
    }

    interface Listener
}
