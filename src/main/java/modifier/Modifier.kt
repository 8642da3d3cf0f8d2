package modifier

/**
 * A change to how an element is laid out or drawn. Modifiers chain (see CombinedModifier); one that changes nothing
 * is dropped when two are combined.
 */
interface Modifier {
    /** True when this modifier changes nothing. */
    fun isEmpty(): Boolean
}
