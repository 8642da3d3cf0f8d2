/*
 * Sets a loaded bitmap only if the cell's tag still equals the tag captured when the load was
 * requested, ignoring results that arrive after the tag changed.
 */
package app.publications.ui

import android.graphics.Bitmap
import com.evsanor.dravino.android.publications.view.SearchResultsInterestCell

class InterestCellImageSetter(private val cell: SearchResultsInterestCell,
                              private val cellTag: Int): (Bitmap) -> Unit {

    override fun invoke(image: Bitmap) {
        if (cell.tag == cellTag) {
            cell.setBitmap(image)
        }
    }
}
