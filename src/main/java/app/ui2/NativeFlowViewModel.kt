package app.ui2

import androidx.lifecycle.ViewModel
import androidx.work.w_2
import app.DraviNoApp
import app.bookmarks.collections.FeedAdapter
import app.config.AppConfig
import app.feed2.FeedPresenter as TranslationController
import app.fontsettings.ListView2
import app.layout4.Article
import app.pdfcache.PdfDocumentController
import app.reading.layout.PageChooser
import com.evsanor.dravino.android.reading.nativeflow.ArticlePopupPresenter

class NativeFlowViewModel(val articlePreviewLayoutManager: PageChooser, val appConfiguration: AppConfig) : ViewModel() {
    var controller: PdfDocumentController? = null
    var layoutController: ListView2? = null
    var pageController: FeedAdapter? = null
    var nativeFlow: ArticlePopupPresenter? = null
    /**
     * The flow's listener (w_2 r/q/u): told when the flow returns to its root, when an article opens in it and when
     * an article's comments are asked for. The reader sets its smart-flow callback here; article lists and details
     * set one that opens the comments.
     */
    var workManager: w_2<*, *>? = null
    var currentArticle: Article? = null
    val translationController: TranslationController = DraviNoApp.getExistingInstance().feedPresenter

    /**
     * Drops the presenter's callbacks and feature flags and disposes its subscriptions so nothing
     * outlives the ViewModel.
     */
    override fun onCleared() {
        nativeFlow?.run {
            callbacks = null
            disposables.dispose()
            popup?.featureFlags = null
        }
    }
}
