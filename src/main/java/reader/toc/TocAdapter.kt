/*
 * Binds a list of Section2 values to table-of-contents rows, each with a label and a page range,
 * and forwards row clicks to a TocItemListener. Replacing sections does not notify the view, so
 * callers must call notifyDataSetChanged themselves.
 */
package reader.toc

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.layout4.Section2
import app.views.ViewInflater
import ch.laregione.app.R

class TocAdapter(
    listener: TocPopupListenerImpl
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface TocItemListener {
        fun onSectionClick(section: Section2)
    }

    /**
     * The constructor takes a TocPopupListenerImpl but stores it as a TocItemListener, so that
     * class must implement this interface.
     */
    val listener: TocItemListener = listener

    var sections: List<Section2> = emptyList()

    override fun getItemCount(): Int {
        return sections.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The cast holds only because onCreateViewHolder creates nothing but TocViewHolder.
        val tocViewHolder = holder as TocViewHolder
        val section = sections[position]
        val item = section.startPage
        val sectionName = item.section
        val labelView = tocViewHolder.labelView
        val rangeView = tocViewHolder.rangeView

        // A section without a name shows the formatted page label instead, and the range is
        // cleared so a reused row keeps no stale text.
        if (sectionName == null || sectionName.isEmpty()) {
            if (labelView != null) {
                labelView.context?.getString(R.string.toc_page_number)?.let {
                    labelView.text = it.format(item.label)
                }
            }
            rangeView?.text = ""
        } else {
            labelView?.text = item.section
            // A section spanning pages 3 to 5 shows "3 - 5"; one that starts and ends on page 4
            // shows "4".
            rangeView?.text = when (item.index) {
                section.endPage.index -> item.index.toString()
                else -> item.index.toString() + " - " + section.endPage.index
            }
        }

        // The listener is set again on each bind so a recycled row reports its current section,
        // not the one it first showed.
        tocViewHolder.itemView.setOnClickListener {
            listener.onSectionClick(section)
        }

        labelView?.isSelected = section.isSelected
        rangeView?.isSelected = section.isSelected
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return TocViewHolder(
            ViewInflater.inflate(parent, R.layout.toc_item, parent, false)
        )
    }
}
