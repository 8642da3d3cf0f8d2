/*
 * Holds the article, its similar-stories feed, and a conflated channel exposed as a flow, which
 * the fragment both sends to and collects from.
 */
package app.article2

import androidx.lifecycle.ViewModel
import app.DraviNoApp
import app.homefeed2.SimilarStoriesFeed
import app.layout4.Article
import app.navigation.Router
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow

class ArticleFlowViewModel : ViewModel() {
    var config: Article? = null
    var dataProvider: SimilarStoriesFeed? = null
    /**
     * CONFLATED keeps only the newest holder, so an unreceived value is replaced rather than
     * queued.
     */
    val eventChannel = Channel<ValueHolderSource>(Channel.CONFLATED)
    val stateFlow = eventChannel.receiveAsFlow()
    val navigationController: Router = DraviNoApp.getExistingInstance().router
}
