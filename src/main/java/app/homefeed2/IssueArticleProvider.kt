/*
 * Feed source for one downloaded issue. The first load takes articles from the issue itself
 * through LazyTask. After refresh, a load may pick an auto-translation language and fetch the
 * articles from v1/articles in chunks of 40, zipped and mapped by ArticleJsonMapper. Either way
 * the articles become feed items: a heading whenever the section changes, then one article item
 * per root display name within that section run. layoutManager must be set before loading meets an
 * article without a layout.
 */
package app.homefeed2

import android.text.TextUtils
import app.DraviNoApp as AppContainer
import app.callbacks.LambdaAdapter
import app.download.Issue
import app.events.EventRegistry
import app.feed.items.ArticleFeedItem
import app.feed.items.FeedItem
import app.feed.items.TitledItem
import mapping.FunctionAdapter
import app.layout4.Article
import app.layout4.IssueLayout
import app.layout4.PageItem
import app.cache.RetryOnError
import app.feed2.DetailsMode as ViewMode
import app.reading.layout.PageChooser
import app.resourcedownload.TranslationLanguages
import e10.p_2 as DeferredObservable
import app.rx.FlatMapObservable
import e10.r_2 as MappedSingle
import io.reactivex.Observable
import app.rx.ZipObservable
import schedulers.WorkerPools as WorkSchedulers
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.net.RestRequest as ApiRequest
import java.util.LinkedList
import java.util.Locale

class IssueArticleProvider(
    service: Service?,
    val issue: Issue
) : ArticleListProvider(service) {

    var loaded = false
    /**
     * Resolved on first use and then kept. It throws if the issue has no layout, so the provider
     * can be built early but not read without one.
     */
    val issueLayout: IssueLayout by lazy {
        issue.layoutHolder
            ?: throw NullPointerException("Issue layout is null for ${issue.getIssueId()}")
    }
    /**
     * Starts true, so the first load uses the issue's own articles; refresh clears it.
     */
    var initialized = true
    var translationEnabled = false
    /**
     * Read only for articles without a layout; if unassigned then, access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var layoutManager: PageChooser

    init {
        translationEnabled =
            AppContainer.getExistingInstance().feedPresenter.autoTranslationRepository.hasAnyTypeEnabled()
        EventRegistry.instance.register(this)
    }

    override fun loadItems(): Observable<List<FeedItem>> {

        // Runs only on a refreshed load with auto translation on. A found target language replaces
        // translationLanguage and clears loaded; if none is found, any earlier translationLanguage
        // stays.
        if (!initialized && translationEnabled) {
            // find translation for current issue
            AppContainer.getExistingInstance().feedPresenter.autoTranslationRepository
                .findTargetLanguage(getIssueInfo().code, ViewMode.TEXT_VIEW)
                ?.let {
                    translationLanguage = it.code
                    reset()
                }
        }

        val source = if (initialized || translationLanguage == null) {
            DeferredObservable(LazyTask(this, 0))
        } else {
            val loadSections = ArrayList<Any>()

            // articles are requested in chunks of 40 ids
            for (j in 0 until issueLayout.articleLongKeys!!.size step 40) {
                val service = AppContainer.getExistingInstance().serviceManager.getService(issueLayout.issue!!.serviceName)
                val articleIdsSubList = issueLayout.getArticleKeys(j)
                val language = translationLanguage
                val ids = StringBuilder()
                for (articleId in articleIdsSubList) {
                    ids.append(articleId)
                    // Every id, the last included, is followed by a comma.
                    ids.append(",")
                }
                val request = ApiRequest(service, "v1/articles")
                request.addParam("ids", ids.toString())
                request.addParam("articleFields", 1.toString())
                request.addParam("lang", language)
                val sectionItemsDataObservable = MappedSingle(
                    request.execute().subscribeOn(WorkSchedulers.io),
                    com.google.android.gms.internal.ads.l_2(12)
                )

                // A failing chunk is retried through RetryOnError before the zip fails.
                loadSections.add(sectionItemsDataObservable.retryWhen(RetryOnError(5, 2000)))
            }

            // The zip combines the results of all chunk requests, and ArticleJsonMapper flattens
            // them into one article list.
            ZipObservable(loadSections, LambdaAdapter(ArticleJsonMapper(this), 5))
        }
        return FlatMapObservable(source, FunctionAdapter(4) { result ->
            @Suppress("UNCHECKED_CAST")
            val articles = result as List<Article>

            // Stored only for loads that actually fetched a translation, keyed by the issue's cid,
            // date and language.
            if (!initialized && translationLanguage != null) {
                // save current translation info for downloaded article
                AppContainer.getExistingInstance().dataStore
                    .saveIssueTranslation(
                        issueLayout.issue!!.cid,
                        issueLayout.issue!!.issueIdentity.dateString,
                        translationLanguage!!,
                        issueLayout.issue!!.expungeName
                    );
            }
            loaded = true;
            val items = LinkedList<FeedItem>()

            val pages = HashSet<String>()
            var prevPageRef: String? = null
            articles.forEach { article ->
                val localArticle = issueLayout.articlesList.firstOrNull {
                    it.titleOverride == article.titleOverride
                }

                val page = localArticle?.page ?: PageItem()
                article.page = page
                article.issueRef = localArticle?.issueRef ?: app.layout4.Issue()

                // A heading is added each time the section differs from the previous article's,
                // and the seen set is cleared. For example, sections A, A, B, A give three
                // headings. A null first section equals the initial null, so it gets no heading.
                if (!TextUtils.equals(prevPageRef, page.section)) {
                    prevPageRef = page.section
                    items.add(TitledItem(prevPageRef, page.index))
                    pages.clear()
                }

                val pageRef = article.getRootDisplayName()

                // Within one run of a section, only the first article with a given root display
                // name becomes a feed item.
                if (!pages.contains(pageRef)) {
                    if (article.layout == null) {
                        article.layout = layoutManager.selectPage(article)
                    }

                    val config = ArticleFeedItem.Config(true, true, true, true)
                    val feedItem = ArticleFeedItem()
                    feedItem.kind = 1
                    feedItem.article = article
                    feedItem.config = config
                    items.add(feedItem)
                    pages.add(pageRef)
                }
            }
            Observable.just(items)
        })
    }

    override fun getLanguageCode(): String? {
        // Always the empty string, never null.
        return ""
    }

    override fun isLoaded(): Boolean {
        return loaded
    }

    override fun translateItems(data: List<FeedItem>): Observable<List<FeedItem>> {
        // Issue articles are emitted unchanged, skipping the base class's detail lookup and
        // observer calls.
        return Observable.just(data)
    }

    override fun reset() {
        // Clears only the flag; the loaded items and articles stay.
        loaded = false
    }

    fun getIssueInfo(): TranslationLanguages.Language {
        val locale = Locale(issue.expungeName)
        return TranslationLanguages.Language(issue.expungeName, locale.displayName, null)
    }

    fun getTranslationInfo(): TranslationLanguages.Language? {
        val language = translationLanguage
        // Null or empty means no translation, so displayedLanguage falls back to getIssueInfo.
        if (!language.isNullOrEmpty()) {
            val locale = Locale(language)
            return TranslationLanguages.Language(
                language,
                locale.displayName,
                null
            )
        }
        return null
    }

    /** Set when the articles should load again once the list shows content. */
    var isRefreshPending = false

    /** The language the articles show in: the translation when one is set, otherwise the issue's own. */
    val displayedLanguage: TranslationLanguages.Language
        get() = getTranslationInfo() ?: getIssueInfo()

    /** Whether a stored translation of the issue is applied by itself when the articles load. */
    var autoTranslate: Boolean
        get() = translationEnabled
        set(value) {
            translationEnabled = value
        }

    /** The language asked for (null: the issue's own language). */
    @get:JvmName("getRequestedLanguageCode")
    var languageCode: String?
        get() = translationLanguage
        set(value) {
            translationLanguage = value
        }

    /** Loads the articles again: from the server in [languageCode] when one is set, otherwise from the issue. */
    fun refresh() {
        // Nothing loads here. The next loadItems takes the translation path because initialized is
        // now false.
        initialized = false
        reset()
    }
}
