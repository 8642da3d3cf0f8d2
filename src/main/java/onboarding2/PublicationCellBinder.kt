/*
 * Binds one publication to a PublicationCell. It installs a click listener that carries this
 * publication and clears the previous image. It then sets the name, hides the ribbon if the cell
 * has one and applies the current selection. Last, it loads the cover image, whose callback sets
 * the bitmap on the cell.
 */
package onboarding2

import androidx.core.view.isVisible
import app.core.IssueInfo
import app.onboarding.PublicationSelector
import com.evsanor.dravino.android.mylibrary.NewspaperInfo
import com.evsanor.dravino.android.onboarding.PublicationCell

class PublicationCellBinder : PublicationSelector() {
    override fun bindCell(cell: PublicationCell, publication: IssueInfo) {
        cell.setOnClickListener(CellClickListener(this, publication, cell))
        cell.resetImage()
        // A missing title is shown as an empty name.
        cell.setName(publication.title ?: "")
        cell.ribbonView?.let { it.isVisible = false }
        updateSelection(cell, publication)
        val info = NewspaperInfo.create(publication.cid, null)
        loader.loadImage(cell.image, info) {
            cell.setBitmap(it)
        }
    }
}
