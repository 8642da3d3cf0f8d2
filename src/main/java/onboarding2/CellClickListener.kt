/*
 * Click handler for a publication cell. It first tells the binder's listener, if one is set, which
 * publication was tapped, and then refreshes that cell's selection state.
 */
package onboarding2

import android.view.View
import app.core.IssueInfo
import com.evsanor.dravino.android.onboarding.PublicationCell

class CellClickListener(
    private val owner: PublicationCellBinder,
    private val publication: IssueInfo,
    private val cell: PublicationCell
) : View.OnClickListener {
    override fun onClick(v: View) {
        owner.listener?.onPublicationTapped(publication)
        owner.updateSelection(cell, publication)
    }
}
