/*
 * Holds an image loader and a callbacks listener that supplies images, handles taps and decides
 * which publication cells show as selected.
 */
package app.onboarding

import app.core.IssueInfo
import com.evsanor.dravino.android.onboarding.PublicationCell

open class PublicationSelector {
    val loader = ImageLoader()
    var listener: Callbacks? = null

    interface Callbacks : ImageLoader.Listener {
        fun onPublicationTapped(publication: IssueInfo)

        fun isPublicationSelected(publication: IssueInfo): Boolean
    }

    open fun bindCell(cell: PublicationCell, publication: IssueInfo) { throw NullPointerException() }

    fun updateSelection(cell: PublicationCell, publication: IssueInfo) {
        // With no listener, the cell is shown unselected.
        cell.isSelected = listener?.isPublicationSelected(publication) ?: false
    }
}
