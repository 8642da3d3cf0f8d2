/*
 * Watches a RecyclerView adapter for inserted ranges. On each insertion it registers a one-shot
 * ItemsPreDrawListener, which animates the new rows just before the next frame is drawn.
 */
package app.publications.ui

import androidx.recyclerview.widget.RecyclerView
import com.evsanor.dravino.android.publications.view.SearchResultsArticlesView

class ArticlesInsertObserver : RecyclerView.AdapterDataObserver {
    val recyclerView: RecyclerView
    val view: SearchResultsArticlesView

    constructor(recyclerView: RecyclerView, searchResultsArticlesView: SearchResultsArticlesView) : super() {
        this.recyclerView = recyclerView
        this.view = searchResultsArticlesView
    }

    final override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        super.onItemRangeInserted(positionStart, itemCount)
        val viewTreeObserver = this.recyclerView.viewTreeObserver
        if (viewTreeObserver != null) {
            // A new listener is added for every insertion, so two insertions before one frame each
            // animate their own range.
            viewTreeObserver.addOnPreDrawListener(ItemsPreDrawListener(this.recyclerView, this.view, positionStart, itemCount))
        }
    }
}
