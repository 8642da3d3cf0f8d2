/*
 * Feeds ArticleEvent2 values from a flow into ArticleFragment while the lifecycle owner is
 * resumed; repeatOnLifecycle cancels collection when the lifecycle drops below RESUMED and
 * restarts it on return.
 */
package app.article

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class ArticleViewModelCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val flow: Flow<ArticleEvent2>,
    private val fragment: ArticleFragment
) {
    suspend fun collect() {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // collectLatest cancels handling of an event that is still suspended when a newer
            // event arrives.
            flow.collectLatest { event ->
                when (event) {
                    is ArticleEvent2.ArticleInit -> {
                        // Articles are set first so the pager holds the page before setCurrentItem
                        // jumps there without animation; onPageSelected then gets the same index
                        // as both old and new position.
                        fragment.updateArticles(event.articles)
                        fragment.requireBinding().run {
                            articleContent.viewPager.setCurrentItem(fragment.viewModel.currentIndex, false)
                        }
                        fragment.onPageSelected(fragment.viewModel.currentIndex, fragment.viewModel.currentIndex)
                    }
                    is ArticleEvent2.ArticleLoaded -> {
                        fragment.updateArticles(event.articles)
                    }
                    ArticleEvent2.ArticleNoOp -> {
                    }
                    is ArticleEvent2.ArticlePositionUpdate -> {
                        fragment.onPageSelected(event.oldPosition, event.newPosition)
                    }
                }
            }
        }
    }
}
