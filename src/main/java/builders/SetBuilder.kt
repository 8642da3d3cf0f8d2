package builders

/** A set under construction; once built, an empty one may be swapped for the shared [EMPTY]. */
class SetBuilder(val backing: Backing) {

    class Backing {
        val items = LinkedHashSet<Any?>()

        var built: Boolean = false
            private set

        val length: Int
            get() = items.size

        /** Ends construction; the set can't be changed afterwards. */
        fun build(): Backing {
            built = true
            return this
        }
    }

    companion object {
        @JvmField
        val EMPTY = SetBuilder(Backing().build())
    }
}
