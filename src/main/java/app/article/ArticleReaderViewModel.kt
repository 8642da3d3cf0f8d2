/*
 * Holds the reader's position in a paged article list and asks the provider for more articles as
 * the reader nears the end. It also follows press-display services arriving on the event bus.
 * Every subscription goes into one `CompositeDisposable`, which is cleared when the model is
 * cleared. `provider` must be set before the first position update, because `articles` reads it
 * lazily on first use.
 */
package app.article

import app.actions.RadioPlaybackAction
import app.analytics.CompositeAnalyticsTracker
import app.ads.placeholder.ViewFactory
import app.cache.EventBus
import app.config.AppConfig
import app.feed2.AccountManager
import app.homefeed2.ArticleListProvider
import app.layout4.Article
import app.pdfcache.PdfDocumentController
import app.callbacks.WebViewClientCallbacks
import base.viewmodel.BaseViewModel
import base.viewmodel.UiEvent
import base.viewmodel.UiState
import app.media.PredicateConsumer
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.ServiceManager
import io.reactivex.android.schedulers.AndroidSchedulers as Schedulers
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import w00.a_2 as ObservableDefaults
import y00.k_2 as DisposableSlot
import events.ServiceAdded

class ArticleReaderViewModel(
    applicationConfiguration: AppConfig,
    val serviceManager: ServiceManager,
    val analyticsService: CompositeAnalyticsTracker,
    val advertisementFramework: ViewFactory,
    val autoTranslationRepository: AccountManager
) : BaseViewModel<UiEvent, UiState, ServiceEvent>() {

    var countedRead = false
    lateinit var provider: ArticleListProvider
    lateinit var article: Article

    var currentIndex = 0
    var service: Service? = null
    var loader : PdfDocumentController? = null

    val disposables = CompositeDisposable()

    var loadingMore = false

    init {
        // Only services with `pressDisplay == true` are kept. They are stored on the main thread
        // and passed on to the screen as an `OnServiceChanged` effect.
        disposables.add(EventBus.observe(ServiceAdded::class.java)
            .filter { serviceAdded -> serviceAdded.service.pressDisplay == true }
            .observeOn(Schedulers.mainThread())
            .subscribe {
                service = it.service
                sendEffect(ServiceEvent.OnServiceChanged(it.service))
            })
    }

    /**
     * The list is taken from the provider once, on first access. After that it is never fetched
     * again.
     */
    val articles by lazy {
        provider.getArticles()
    }

    /** The articles the provider has loaded so far (its own list, so later loads show up). */
    val loadedArticles: MutableList<Article>
        get() = provider.articles

    /** The reader's automatic translation settings. */
    val autoTranslation: AccountManager
        get() = autoTranslationRepository

    /** Counts one more article read (the 10th and 30th reads are reported), off the main thread. */
    fun incrementCounter() {
        // The `ReadCountTask` of kind 0 updates shared preferences on the io scheduler, so the
        // main thread is not blocked by the counting.
        disposables.add(Completable.fromAction(ReadCountTask(this, 0)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe())
    }

    override fun onCleared() {
        disposables.clear()
    }

    override fun createInitialState(): UiState = ArticleEvent2.ArticleNoOp

    override fun handleAction(event: UiEvent) {
        val articleEvent = event as ArticleEvent
        // A position past the end of the list leaves index, article and state unchanged, but the
        // load-more check below still runs with the old index.
        if (articleEvent is ArticleEvent.PositionUpdate) {
            if (articles.size > articleEvent.position) {
                val previous = currentIndex
                currentIndex = articleEvent.position
                article = articles[currentIndex]
                // The state carries both the previous and the new index, so observers can tell
                // which page was left.
                setState(ArticleEvent2.ArticlePositionUpdate(previous, currentIndex))
            }

            // Load more articles when the reader gets close to the end of the list
            if (currentIndex >= articles.size - 3 && !loadingMore && !provider.isLoaded()) {
                loadingMore = true
                val items = provider.fetchItems()
                val observer = DisposableSlot(
                    WebViewClientCallbacks(2, RadioPlaybackAction(this, 1)),
                    PredicateConsumer(2, LoadErrorHandler(this)),
                    ObservableDefaults.c
                )
                items.subscribe(observer)
                // The observer is added to `disposables` so that `onCleared` also cancels a fetch
                // still in progress.
                disposables.add(observer)
            }
        }
    }
}
