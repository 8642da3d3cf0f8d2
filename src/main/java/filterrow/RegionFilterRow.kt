/*
 * Builds a NewspaperPreview row from a newspaper, disposables, title, selected-cell corner radius,
 * selected-cell margin and filter mode, passing all six straight to the parent. bindView is
 * overridden with an empty body, so binding adds nothing for this row.
 */
package filterrow

import android.content.Context
import android.view.View
import app.core.Newspaper
import app.downloadstate.NewspaperPreview
import com.evsanor.dravino.android.core.catalog.NewspaperFilter

class RegionFilterRow(
    newspaper: Newspaper,
    disposables: s00.a_2,
    title: String,
    selectedCellCornerRadius: Int,
    selectedCellMargin: Int,
    mode: NewspaperFilter.FilterMode
) : NewspaperPreview(newspaper, disposables, title, selectedCellCornerRadius, selectedCellMargin, mode) {
    override fun bindView(context: Context, view: View, selected: Boolean) {
        // This row has nothing extra to bind.
    }
}
