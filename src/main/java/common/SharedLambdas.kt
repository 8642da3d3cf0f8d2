package common

import library.LibraryProfile

/**
 * Small shared functions of the account code; [kind] picks one. Kind 12 turns the answer of
 * "user/library/profile" into the reader's library profile.
 */
class SharedLambdas(private val kind: Int) : functions.ValueFunction<Any?, Any?> {

    override fun apply(value: Any?): Any? = when (kind) {
        12 -> value as? LibraryProfile ?: LibraryProfile()
        else -> value
    }

    companion object {
        /** The selection of a session before any service was selected: nothing. */
        @JvmStatic
        fun emptySelection(): Set<Any?> = emptySet()
    }
}
