/*
 * Tells the grid layout how many columns each details item spans. View types 14 and 15, and type
 * 16 when the adapter is the details grid adapter, fill the row; every other item takes one
 * column.
 */
package app.publications.ui

import androidx.recyclerview.widget.GridLayoutManager
import app.publications4.PublicationDetailsAdapter as PublicationDetailsGridPagedAdapter
import com.evsanor.dravino.android.publications.view.PublicationDetailsView

internal class PublicationDetailsSpanSizeLookup(
    private val view: PublicationDetailsView,
    private val spanCount: Int
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val adapter = view.itemsRecycler.adapter
        // With no adapter attached, viewType is null, no comparison matches and every position
        // gets one column.
        val viewType = adapter?.getItemViewType(position)

        // these view types take the whole row
        val fullWidth = (viewType == 14 || viewType == 15)
                || (adapter is PublicationDetailsGridPagedAdapter && viewType == 16)

        // Example: with spanCount 3, a type 15 item returns 3 and fills its row, while three items
        // of another type share one row.
        return if (fullWidth) spanCount else 1
    }
}
