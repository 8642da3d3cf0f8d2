package app.layout3

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.issues.IssueCalendarViewModel
import app.tasks.Task2
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.oem.publications.thumbnail.view.OrderThumbnailView
import filterrow.RegionFilterRow
import ch.laregione.app.R

/**
 * Binds one order row: date label, thumbnail source and thumbnail height.
 */
class ThumbnailSizer(issueViewModel: IssueCalendarViewModel, fragment: OemOrderFragment, itemView: View
) : Task2 {
    val viewModel: IssueCalendarViewModel=issueViewModel
    val owner: OemOrderFragment=fragment
    val itemView: View=itemView

    override fun run() {

        val subscription =owner.subscription

        val newspaper = viewModel.newspaper
        // The form orders the loaded issue (the title's latest when the form was opened without a date).
        owner.issueDate = newspaper.issueDate

        val searchText = viewModel.searchText

        // The filter covers all publication modes and carries the view model's attempt and retry
        // counts.
        val publicationFilter = RegionFilterRow(
            newspaper,
            subscription,
            searchText,
            viewModel.loadAttempts,
            viewModel.retryCount,
            NewspaperFilter.FilterMode.All
        )

        this.itemView.findViewById<TextView>(R.id.issue_date).setText(viewModel.formatDateLabel())

        val orderThumbnail=this.itemView.findViewById<OrderThumbnailView>(R.id.thumbnailView)

        orderThumbnail.bind(publicationFilter)

        val thumbnailView=orderThumbnail.findViewById<ImageView>(R.id.thumbnail)

        // Height is copied from the thumbnail container once its layout pass has run, so the
        // height is already measured.
        orderThumbnail.post {
            thumbnailView.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                orderThumbnail.height
            )
        }

        // Forces a redraw so the new layout params and binding show at once.
        orderThumbnail.invalidate()

    }
}
