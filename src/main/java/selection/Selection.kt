package selection

/** A selection made of other selections, kept in the order they were added. */
open class Selection {
    val parts = ArrayList<Selection>()

    /** Adds a part; null adds nothing. */
    fun add(part: Selection?) {
        if (part != null) {
            parts.add(part)
        }
    }
}
