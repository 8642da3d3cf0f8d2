package app.expandable.listener

/** Told when a group of an expandable list opens or closes, with the flat rows of its children. */
interface ExpandListener {
    /** [count] child rows now show from flat position [positionStart]. */
    fun onExpanded(positionStart: Int, count: Int)

    /** The [count] child rows from flat position [positionStart] are gone. */
    fun onCollapsed(positionStart: Int, count: Int)
}
