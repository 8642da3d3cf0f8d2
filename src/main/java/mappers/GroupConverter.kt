package mappers

import com.google.common.base.Function

/**
 * Converts the elements of a track list; kind 10 keeps each track group as it is, for a
 * read-only copy of the list.
 */
class GroupConverter(val kind: Int) : Function<Any?, Any?> {
    override fun apply(input: Any?): Any? = when (kind) {
        else -> input
    }
}
