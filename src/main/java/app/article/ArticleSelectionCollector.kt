/*
 * Watches service events only while the owner is resumed. On a service change it puts
 * ArticleFragment into single-article mode and clears its current details view; the service
 * carried by the event is not read.
 */
package app.article

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class ArticleSelectionCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val flow: Flow<ServiceEvent>,
    private val fragment: ArticleFragment
) {
    suspend fun collect() {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            flow.collectLatest { event ->
                when (event) {
                    is ServiceEvent.OnServiceChanged -> {
                        fragment.singleArticleMode = true
                        fragment.articleDetailsView = null
                    }
                }
            }
        }
    }
}
