/*
 * On each layout change of the list, compares the sections adapter's stored width with the
 * recycler's measured width. Only when they differ does it store the new width and notify each
 * contiguous run of publication rows as changed, so those rows rebind for the new width; other
 * items are not notified.
 */
package app.publications2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.dravino.android.publications.model.HubItemView

/**
 * Rebinds the publication rows of the sections adapter when the list width changes
 */
class PublicationsLayoutListener(
        private val fragment: PublicationsFragment,
        private val recyclerView: RecyclerView
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        var firstPublicationsRowIndex = -1
        fragment.sectionsAdapter?.run {
            if (availableWidth != recyclerView.measuredWidth) {
                availableWidth = recyclerView.measuredWidth
                val count = itemCount
                for (i in 0 until count) {
                    if (getItem(i) is HubItemView.PublicationsRow) {
                        if (firstPublicationsRowIndex == -1) {
                            firstPublicationsRowIndex = i
                        }
                    } else {
                        if (firstPublicationsRowIndex != -1) {
                            // For example, items [Header, Row, Row, Header] flush the run at i = 3
                            // as the range (1, 2).
                            notifyItemRangeChanged(firstPublicationsRowIndex, i - firstPublicationsRowIndex)
                            firstPublicationsRowIndex = -1
                        }
                    }
                }
                // A run that reaches the end of the list is flushed here.
                if (firstPublicationsRowIndex != -1) {
                    notifyItemRangeChanged(firstPublicationsRowIndex, itemCount - firstPublicationsRowIndex)
                }
            }
        }
    }
}
