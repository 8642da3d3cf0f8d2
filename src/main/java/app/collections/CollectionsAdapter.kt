/*
 * Adapts collection groups to an expandable list in which a header tap either expands the group or
 * chooses it. A group holding any name with '/' toggles its flag in the expansion controller and
 * reports the changed child range to its ExpandListener. Any other group hands its first
 * collection to listener as chosen. Child rows show the last name segment and open their
 * collection through ClickDispatcher kind 0. listener and profileId must be set before rows are
 * tapped.
 */
package app.collections

import app.expandable.ExpandableRecyclerAdapter
import app.expandable.list.ExpandableList
import app.expandable.listener.ExpandListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ch.laregione.app.R
import com.evsanor.dravino.android.reading.nativeflow.model.Collection
import com.evsanor.dravino.android.view.expandablerecyclerview.models.ExpandableGroup

internal class CollectionsAdapter(
    ebt: ArrayList<ExpandableGroup<*>>
) : ExpandableRecyclerAdapter<ExpandableHeaderHolder, TitleHolder>(ebt) {

    /**
     * Receives both choose and open actions; when it is null, taps do nothing.
     */
    var listener: CollectionActionListener? = null
    /**
     * Must be non-null whenever a single-level group header is tapped with a listener set, because
     * it is read with !!.
     */
    var profileId: String? = null

    override fun toggleGroup(index: Int) : Boolean {
        val ebi = expandableList.positionOf(index)
        val ebt = expandableList.groups[ebi.groupIndex]

        // Groups holding nested collections ('/' in a name) expand or collapse; others are chosen directly
        return if (ebt.items.any { (it as Collection).name.contains('/') }) {
            val controller = expansionController
            val list = controller.first as ExpandableList
            val position = list.positionOf(index)
            val groupIndex = position.groupIndex
            val expandedFlags = list.expandedFlags
            val expanded = expandedFlags[groupIndex]
            val expandListener = controller.second as ExpandListener?

            if (expanded) {
                expandedFlags[groupIndex] = false
                if (expandListener != null) {
                    // The flat start of the group's rows is the visible counts of all earlier
                    // groups, and the +1 below steps past this group's header. For example,
                    // earlier groups showing 3 and 1 rows give 4, so the children start at 5.
                    var flatPosition = 0
                    for (group in 0 until groupIndex) {
                        flatPosition += list.visibleItemCount(group)
                    }
                    expandListener.onCollapsed(flatPosition + 1, list.groups[position.groupIndex].items.size)
                }
            } else {
                expandedFlags[groupIndex] = true
                if (expandListener != null) {
                    var flatPosition = 0
                    for (group in 0 until groupIndex) {
                        flatPosition += list.visibleItemCount(group)
                    }
                    expandListener.onExpanded(flatPosition + 1, list.groups[position.groupIndex].items.size)
                }
            }

            // Returns the state before the toggle, so it is true when the group was just
            // collapsed.
            expanded
        }else {
            listener?.apply {
                onCollectionChosen(ebt.items.first() as Collection, profileId!!)
            }
            // Nothing is expanded for a group that is chosen directly.
            false
        }
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): ExpandableHeaderHolder =
        ExpandableHeaderHolder(LayoutInflater.from(parent.context).inflate(R.layout.collections_group_item, parent, false))

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): TitleHolder =
        TitleHolder(LayoutInflater.from(parent.context).inflate(R.layout.collections_child_item, parent, false))

    override fun onBindGroupViewHolder(holder: ExpandableHeaderHolder, flatPosition: Int, group: ExpandableGroup<*>) {
        holder.titleView.text = group.title
        // Only groups of nested collections open; the arrow shows for them alone.
        holder.iconView.visibility = if (group.items.any { (it as Collection).name.contains('/') }) View.VISIBLE else View.GONE
    }

    /** An item row names its collection (the part after the group path) and opens it when tapped. */
    override fun onBindChildViewHolder(holder: TitleHolder, flatPosition: Int, group: ExpandableGroup<*>, childIndex: Int) {
        val collection = group.items[childIndex] as Collection
        holder.titleView.text = collection.name.substringAfterLast('/')
        // Kind 0 makes the tap call onCollectionOpened with this collection and profileId.
        holder.itemView.setOnClickListener(ClickDispatcher(listener, collection, profileId, 0))
    }

    interface CollectionActionListener {
        fun onCollectionOpened(collection: Collection, profileId: String)
        fun onCollectionChosen(collection: Collection, profileId: String)
    }
}
