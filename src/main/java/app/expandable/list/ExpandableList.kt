package app.expandable.list

import com.evsanor.dravino.android.view.expandablerecyclerview.models.ExpandableGroup

/**
 * Groups shown as one flat list: each group is a header row, followed by its items while the
 * group is expanded.
 */
class ExpandableList(val groups: List<ExpandableGroup<*>>) {

    /** Whether each group (by index) is expanded; all start collapsed. */
    val expandedFlags = BooleanArray(groups.size)

    /** Where a flat row lies: its group, and its item in the group (-1 for the header row). */
    class Position(val groupIndex: Int, val childIndex: Int, val flatPosition: Int) {
        val isGroup: Boolean get() = childIndex < 0
    }

    /** The rows a group takes: its header, plus its items while expanded. */
    fun visibleItemCount(groupIndex: Int): Int =
        if (expandedFlags[groupIndex]) groups[groupIndex].items.size + 1 else 1

    /** All rows shown. */
    fun visibleItemCount(): Int = groups.indices.sumOf { visibleItemCount(it) }

    /** The group and item a flat row shows. */
    fun positionOf(flatPosition: Int): Position {
        var remaining = flatPosition
        for (group in groups.indices) {
            val count = visibleItemCount(group)
            if (remaining == 0) return Position(group, -1, flatPosition)
            if (remaining < count) return Position(group, remaining - 1, flatPosition)
            remaining -= count
        }
        throw IndexOutOfBoundsException("No row at $flatPosition of ${visibleItemCount()}")
    }

    /** The flat row of a group's header. */
    fun flatPositionOf(groupIndex: Int): Int = (0 until groupIndex).sumOf { visibleItemCount(it) }
}
