/*
 * Shows a mixed list of channel rows in a RecyclerView: header rows with plain text and newspaper
 * rows that carry a Publication. Each item's kind becomes its view type, onCreateViewHolder
 * inflates the matching cell for that type, and onBindViewHolder sets the title according to the
 * item's subtype. Newspaper rows get a ClickActionHandler with kind 0. That handler reads this
 * adapter's itemClickListener at click time, so the listener can be set or replaced after rows are
 * bound.
 */
package channels.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.bundles.layoutInflater
import app.ui3.NullSafeListAdapter
import ch.laregione.app.R
import channels.ChannelsItemView
import com.evsanor.dravino.android.core.catalog.Publication

class ChannelsAdapter : NullSafeListAdapter<ChannelsItemView<*>, ChannelsAdapter.BaseViewHolder>(
    DIFF_CALLBACK
) {
    interface ItemClickListener {
        fun onItemClick(publication: Publication)
    }

    /**
     * Read when a row is clicked, not when it is bound. While it is null, clicks on newspaper rows
     * do nothing.
     */
    var itemClickListener: ItemClickListener? = null

    override fun getItemViewType(position: Int): Int {
        // The kind must match the cases in onCreateViewHolder: 1 builds a newspaper cell, 2 builds
        // a header cell, and any other value builds a bare empty View.
        return (getItem(position) as ChannelsItemView<*>).kind
    }

    override fun onBindViewHolder(viewHolder: BaseViewHolder, position: Int) {
        val item = getItem(position)
        when (item) {
            is ChannelsItemView.NewspaperChannelItemView -> {
                // The cast holds only when a newspaper item's kind is 1. With any other kind, the
                // item would get a different holder and the cast would throw.
                val paper = viewHolder as NewspaperViewHolder
                val publicationValue = item.value as Publication
                paper.titleView.text = publicationValue.title
                // Each bind sets a new listener, which replaces the one left from an earlier bind
                // of a recycled holder.
                paper.itemView.setOnClickListener(ClickActionHandler(0, this, item))
            }
            is ChannelsItemView.TextChannelItemView -> {
                val header = viewHolder as HeaderViewHolder
                header.titleView.text = item.value
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        val inflater = parent.layoutInflater
        return when (viewType) {
            2 -> {
                val view = inflater.inflate(R.layout.oem_channels_header_cell, parent, false)
                HeaderViewHolder(view)
            }
            1 -> {
                val view = inflater.inflate(R.layout.oem_channels_newspaper_cell, parent, false)
                NewspaperViewHolder(view)
            }
            else -> BaseViewHolder(View(parent.context))
        }
    }

    class NewspaperViewHolder(view: View) : BaseViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.text)
    }

    class HeaderViewHolder(view: View) : BaseViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.text)
    }

    open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ChannelsItemView<*>>() {
            // Relies on the equals of ChannelsItemView to decide whether a row that is already
            // matched needs rebinding.
            override fun areContentsTheSame(first: ChannelsItemView<*>, second: ChannelsItemView<*>): Boolean {
                return first == second
            }

            override fun areItemsTheSame(
                oldItem: ChannelsItemView<*>,
                newItem: ChannelsItemView<*>
            ): Boolean {
                // Both kind and key must match. For example, kind 1 with key "x" against kind 2
                // with key "x" gives false, so a header and a newspaper with equal keys stay
                // separate rows.
                return oldItem.kind == newItem.kind && oldItem.key == newItem.key
            }
        }
    }
}
