/*
 * Re-runs BooksRowView.checkFirstRowVisible for the held row view on every scroll event and every
 * scroll-state change. Each call passes the RecyclerView that raised the event.
 */
package app.publications.ui

import androidx.recyclerview.widget.RecyclerView
import com.evsanor.dravino.android.publications.view.BooksRowView

internal class BooksRowScrollListener(
    private val view: BooksRowView
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        BooksRowView.checkFirstRowVisible(view, recyclerView)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        BooksRowView.checkFirstRowVisible(view, recyclerView)
    }
}
