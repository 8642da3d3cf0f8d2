package homefeed

import io.reactivex.functions.Function

/**
 * Maps the result of a library step; kind 7 ends the load of a library book once the book is
 * loaded, with the same Unit result the other library steps give.
 */
class HomefeedItemMapper(val target: Any?, val kind: Int) : Function<Any?, Any> {
    override fun apply(value: Any): Any = when (kind) {
        else -> Unit
    }
}
