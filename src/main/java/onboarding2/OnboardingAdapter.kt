/*
 * Shows a list of onboarding header items and newspaper items in a RecyclerView. Each item
 * supplies its own view type. onCreateViewHolder builds a PublicationsHeaderView for type 2 and a
 * padded PublicationCell for every other type. onBindViewHolder styles headers directly and hands
 * newspaper cells to the PublicationCellBinder given at construction. onViewRecycled resets a
 * cell's tags, opacity, selection and image, so that a reused cell keeps nothing from its previous
 * publication.
 */
package onboarding2

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.onboarding3.OnboardingItem
import app.onboarding3.OnboardingItem.HeaderItem
import app.onboarding3.OnboardingItem.HeaderType
import app.onboarding3.OnboardingItem.NewspaperItem
import app.ui3.NullSafeListAdapter
import ch.laregione.app.R
import com.evsanor.dravino.android.oem.onboarding.view.PublicationsHeaderView
import com.evsanor.dravino.android.onboarding.PublicationCell
import app.util.dpToPx

class OnboardingAdapter(
    val callback: PublicationCellBinder
) : NullSafeListAdapter<OnboardingItem<*>, RecyclerView.ViewHolder>(diffCallback) {
    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<OnboardingItem<*>>() {
            // Identity comes from isSameItem and content from full equality, so a change to an
            // item's data makes DiffUtil treat it as the same item with changed content.
            override fun areItemsTheSame(oldItem: OnboardingItem<*>, newItem: OnboardingItem<*>): Boolean = oldItem.isSameItem(newItem)
            override fun areContentsTheSame(oldItem: OnboardingItem<*>, newItem: OnboardingItem<*>): Boolean = oldItem == newItem
        }
    }

    /**
     * The type comes from the item, so a HeaderItem must report 2 and a NewspaperItem anything
     * else; otherwise the view casts in onBindViewHolder throw.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).viewType

    /** The item at [position]; public, as the grid's item decoration reads the next one. */
    public override fun getItem(position: Int): OnboardingItem<*> = super.getItem(position)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder is created by onCreateViewHolder as a CellViewHolder, so this cast holds.
        holder as CellViewHolder
        when (val currentItem = getItem(position)) {
            is HeaderItem -> {
                val headerView = holder.itemView as PublicationsHeaderView
                val title = currentItem.text
                val description = currentItem.subtitle
                val headerType = currentItem.headerType
                val isBigHeader = headerType == HeaderType.Big
                val isTopHeader = headerType == HeaderType.Top
                // Only Top headers get vertical padding, and the same value is used for both the
                // top and the bottom of the title.
                val paddingTop = if (isTopHeader) dpToPx(4) else 0
                val headerLabel = headerView.findViewById<TextView>(R.id.oem_onboarding_header).apply {
                    // Top headers may wrap to two lines at 32sp; Big and plain headers stay on one
                    // line at 22sp.
                    maxLines = if (isTopHeader) 2 else 1
                    textSize = if (isTopHeader) 32F else 22F
                    text = title
                    // Left and right padding are kept. Top and bottom are set on every bind, going
                    // back to 0 for non-Top headers, so a reused header view does not keep the
                    // padding of a Top header.
                    setPadding(paddingLeft, paddingTop, paddingRight, paddingTop)
                }
                val subtitleText = headerView.findViewById<TextView>(R.id.oem_onboarding_header_description).apply {
                    // A null or empty subtitle hides the description view; for example, a subtitle
                    // of "" shows the title alone.
                    isVisible = !description.isNullOrEmpty()
                    text = description
                }
                val dividerView = headerView.findViewById<View>(R.id.oem_onboarding_divider).apply {
                    // The divider is set on every bind, visible for Big headers and hidden
                    // otherwise, so reuse cannot leave a stale divider showing.
                    isVisible = isBigHeader
                }
            }

            is NewspaperItem -> {
                val cellView = holder.itemView as PublicationCell
                // Only the first newspaper of the item is bound; first() throws on an empty list,
                // so each NewspaperItem must carry at least one.
                val firstNewspaper = currentItem.items.first()
                callback.bindCell(cellView, firstNewspaper)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: LinearLayout

        when (viewType) {
            2 -> {
                view = PublicationsHeaderView(parent.context, null)
                val padding = view.resources.getDimensionPixelOffset(R.dimen.oem_onboarding_grid_horizontal_padding)
                val layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                // Negative side margins equal to the padding dimension let the header reach that
                // far past each side. For example, a padding of 16px gives margins of -16px. The
                // text is then indented by the same 16px.
                layoutParams.leftMargin = -padding
                layoutParams.rightMargin = layoutParams.leftMargin
                view.setTextHorizontalMargin(padding)
                view.layoutParams = layoutParams
            }

            else -> {
                val res = parent.context.resources
                view = PublicationCell(parent.context)
                val horizontalPadding = res.getDimensionPixelOffset(R.dimen.oem_onboarding_grid_cell_horizontal_padding)
                val verticalPadding = res.getDimensionPixelOffset(R.dimen.oem_onboarding_grid_cell_vertical_padding)
                // Cells get the same padding on the left and right and the same on the top and
                // bottom. With clipToPadding off, the cell's children are not clipped at that
                // padding.
                view.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
                view.setClipToPadding(false)
                view.layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            }
        }

        return CellViewHolder(view)
    }

    /**
     * Header views need no reset here, because onBindViewHolder sets their labels, visibility and
     * padding each time.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled((holder as CellViewHolder))
        val view = holder.itemView
        if (view is PublicationCell) {
            // Both tags go back to 0, opacity to full, selection off and the image is cleared, so
            // a reused cell looks blank until bindCell runs again.
            view.tag = 0
            view.image.tag = 0
            view.alpha = 1F
            view.isSelected = false
            view.resetImage()
        }
    }

    class CellViewHolder(layout: LinearLayout) : RecyclerView.ViewHolder(layout) {
        var view: View? = null
    }
}
