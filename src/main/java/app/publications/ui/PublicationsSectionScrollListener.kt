/*
 * Calls remainingItemCount on the section's RecyclerView on each scroll and on each scroll-state
 * change.
 */
package app.publications.ui

import androidx.recyclerview.widget.RecyclerView
import app.bundles.remainingItemCount
import com.evsanor.dravino.android.publications.view.PublicationsSectionView

internal class PublicationsSectionScrollListener(
    private val view: PublicationsSectionView
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        recyclerView.remainingItemCount()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        recyclerView.remainingItemCount()
    }
}
