/*
 * Shows a carousel of interest cells backed by a diffing list adapter. Callers hand over plain
 * Interest objects through setItems or submitInterests, which wrap each one in an InterestItem row
 * and submit the list so DIFF_CALLBACK can work out the changes. Each row is created with a fixed
 * width taken from spacing, and can have an end margin when spaced is true. Binding fills the
 * name, description and click action, and for cells with an image it tags the cell with a hash of
 * the interest id. Recycling resets that tag to 0 and clears the image.
 */
package app.publications4

import android.content.res.Resources
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.articlepreview.ActionClickListener
import app.publication.Interest
import app.publications.ui.InterestCellPreDrawListener
import app.publications4.InterestsCarouselAdapter.InterestRow.InterestItem
import app.ui3.NullSafeListAdapter
import app.util.dpToPx
import ch.laregione.app.R
import com.evsanor.dravino.android.publications.view.SearchResultsInterestCell
import com.evsanor.dravino.android.publications.view.ViewListenerHolder

class InterestsCarouselAdapter (
    private val clickListener: ViewListenerHolder,
    private val spaced: Boolean
) : NullSafeListAdapter<InterestsCarouselAdapter.InterestRow, InterestsCarouselAdapter.InterestViewHolder>(DIFF_CALLBACK) {
    companion object {
        /**
         * Rows count as the same item when both are interests with equal names, and their contents
         * match when the view types match and the ids match. For example, two interests both named
         * "News" with ids 5 and 6 are treated as one item whose contents changed, so the row is
         * rebound in place. Any pair that is not two InterestItems counts as the same item.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<InterestRow> =
            object : DiffUtil.ItemCallback<InterestRow>() {
                override fun areItemsTheSame(
                    oldItem: InterestRow,
                    newItem: InterestRow
                ): Boolean {
                    return if (oldItem is InterestItem && newItem is InterestItem) {
                        oldItem.interest.name == (newItem as InterestItem).interest.name
                    } else true
                }

                override fun areContentsTheSame(
                    oldItem: InterestRow,
                    newItem: InterestRow
                ): Boolean {
                    return oldItem.viewType == newItem.viewType
                            && !(oldItem is InterestItem && newItem is InterestItem
                            && (oldItem as InterestItem).interest.id != (newItem as InterestItem).interest.id)
                }
            }

        /**
         * Always installs the TryAgainCallback object as the retry action before submitting,
         * replacing any callback set earlier. Submitting an empty list clears the carousel.
         */
        fun submitInterests(
            interestCarouselAdapter: InterestsCarouselAdapter,
            interests: List<Interest>
        ) {
            val tryAgainCallback = TryAgainCallback
            interestCarouselAdapter.setTryAgainCallback(tryAgainCallback)
            // Rows are kept in the same order as the interests they wrap.
            val list =
                ArrayList<InterestRow>()
            for (interest in interests) {
                list.add(InterestItem(interest))
            }
            interestCarouselAdapter.submitList(list)
        }
    }

    private var tryAgainCallback: (() -> Unit)? = null
    /**
     * Used as the width of each newly created cell, so changing it only affects cells created
     * afterwards.
     */
    var spacing: Int = dpToPx(150)

    /** Shows these interests in place of the current rows (see [submitInterests]). */
    fun setItems(interests: List<Interest>) {
        submitInterests(this, interests)
    }

    fun setTryAgainCallback(tryAgainCallback: () -> Unit) {
        this.tryAgainCallback = tryAgainCallback
    }

    class InterestViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    override fun getItemViewType(position: Int): Int {
        /**
         * Every row reports viewType 1, so all cells share one type and are recycled between
         * positions.
         */
        return getItem(position).viewType
    }

    override fun onBindViewHolder(holder: InterestViewHolder, position: Int) {
        val row: InterestRow? = getItem(position)
        if (row is InterestItem) {
            val cell: SearchResultsInterestCell = holder.itemView as SearchResultsInterestCell
            val interest: Interest = row.interest
            cell.setName(interest.name)
            val description: TextView? = cell.description
            if (description != null) {
                val descriptionText: String? = interest.description
                // The description is hidden when it is null or empty, and shown again when a later
                // bind supplies text.
                if (!TextUtils.isEmpty(descriptionText)) {
                    description.setVisibility(View.VISIBLE)
                    description.setText(descriptionText)
                } else {
                    description.setVisibility(View.GONE)
                }
            }
            cell.setOnClickListener(ActionClickListener(3, clickListener, interest))
            if (cell.image != null) {
                // The hash of the interest id is stored both in the cell's tag and in the pre-draw
                // listener.
                val hash: Int = interest.id.hashCode()
                cell.tag = hash
                cell.getViewTreeObserver().addOnPreDrawListener(
                    InterestCellPreDrawListener(
                        cell,
                        hash,
                        clickListener,
                        interest
                    )
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InterestViewHolder {
        val r: Resources = parent.context.resources
        val itemView: View = SearchResultsInterestCell(parent.context)
        val lp: ViewGroup.MarginLayoutParams = RecyclerView.LayoutParams(spacing, ViewGroup.LayoutParams.WRAP_CONTENT)
        // When spaced is true, the cell spacing dimension is added only on the end side of each
        // cell.
        if (spaced) {
            lp.setMargins(
                0,
                0,
                r.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing),
                0
            )
        }
        itemView.setLayoutParams(lp)
        // Elevation is given in dp and converted to pixels.
        itemView.setElevation(dpToPx(32).toFloat())
        return InterestViewHolder(itemView)
    }

    override fun onViewRecycled(holder: InterestViewHolder) {
        super.onViewRecycled(holder)
        val cell: View = holder.itemView
        if (cell is SearchResultsInterestCell) {
            (cell as SearchResultsInterestCell).tag = 0
            cell.resetImage()
        }
    }

    abstract class InterestRow {
        /**
         * Set to 1 in the initializer for every row.
         */
        val viewType: Int

        class InterestItem(val interest: Interest) : InterestRow()

        init {
            viewType = 1
        }
    }
}
