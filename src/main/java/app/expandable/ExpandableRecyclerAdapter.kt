package app.expandable

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.expandable.list.ExpandableList
import app.expandable.listener.ExpandListener
import app.recycler.ClickableViewHolder
import com.evsanor.dravino.android.view.expandablerecyclerview.models.ExpandableGroup
import listener.OnItemClickListener

/**
 * A list of groups whose header rows ([GVH]) open and close their item rows ([CVH]) when tapped.
 * Subclasses make and fill the rows.
 */
abstract class ExpandableRecyclerAdapter<GVH : ClickableViewHolder, CVH : RecyclerView.ViewHolder>(
    groups: List<ExpandableGroup<*>>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ExpandListener {

    val expandableList = ExpandableList(groups)

    /** The list's open/closed state and who is told of changes (this adapter). */
    val expansionController: Pair<ExpandableList, ExpandListener?> = Pair(expandableList, this)

    abstract fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): GVH
    abstract fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): CVH
    abstract fun onBindGroupViewHolder(holder: GVH, flatPosition: Int, group: ExpandableGroup<*>)
    abstract fun onBindChildViewHolder(holder: CVH, flatPosition: Int, group: ExpandableGroup<*>, childIndex: Int)

    /**
     * Opens a closed group or closes an open one, given its header's flat row; returns whether it
     * was open before.
     */
    open fun toggleGroup(index: Int): Boolean {
        val position = expandableList.positionOf(index)
        val groupIndex = position.groupIndex
        val expanded = expandableList.expandedFlags[groupIndex]
        expandableList.expandedFlags[groupIndex] = !expanded
        val start = expandableList.flatPositionOf(groupIndex) + 1
        val count = expandableList.groups[groupIndex].items.size
        if (expanded) onCollapsed(start, count) else onExpanded(start, count)
        return expanded
    }

    override fun onExpanded(positionStart: Int, count: Int) {
        // The header row shows the new state too.
        notifyItemChanged(positionStart - 1)
        if (count > 0) notifyItemRangeInserted(positionStart, count)
    }

    override fun onCollapsed(positionStart: Int, count: Int) {
        notifyItemChanged(positionStart - 1)
        if (count > 0) notifyItemRangeRemoved(positionStart, count)
    }

    override fun getItemCount(): Int = expandableList.visibleItemCount()

    override fun getItemViewType(position: Int): Int =
        if (expandableList.positionOf(position).isGroup) TYPE_GROUP else TYPE_CHILD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType != TYPE_GROUP) return onCreateChildViewHolder(parent, viewType)
        val holder = onCreateGroupViewHolder(parent, viewType)
        holder.clickListener = object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                if (position != RecyclerView.NO_POSITION) toggleGroup(position)
            }
        }
        return holder
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val at = expandableList.positionOf(position)
        val group = expandableList.groups[at.groupIndex]
        if (at.isGroup) {
            val groupHolder = holder as GVH
            onBindGroupViewHolder(groupHolder, position, group)
            // An open group's header shows bind(), a closed one unbind().
            if (expandableList.expandedFlags[at.groupIndex]) groupHolder.bind() else groupHolder.unbind()
        } else {
            onBindChildViewHolder(holder as CVH, position, group, at.childIndex)
        }
    }

    companion object {
        const val TYPE_CHILD = 1
        const val TYPE_GROUP = 2
    }
}
