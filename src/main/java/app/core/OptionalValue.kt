package app.core

/**
 * A value that may be missing, for streams that cannot carry null: [value] is null in [EMPTY].
 */
class OptionalValue<out T>(@JvmField val value: T?) {
    companion object {
        /** The missing value. */
        @JvmField
        val EMPTY = OptionalValue<Nothing>(null)
    }
}
