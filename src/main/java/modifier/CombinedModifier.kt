package modifier

/**
 * Two modifiers applied one after the other: first, then second.
 */
class CombinedModifier(val first: Modifier, val second: Modifier) : Modifier {
    override fun isEmpty(): Boolean = first.isEmpty() && second.isEmpty()
}
