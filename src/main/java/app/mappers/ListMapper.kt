package app.mappers

import io.reactivex.functions.Function

/**
 * Hands a loaded list on as a list of its own (kind 7, the recent issues of the catalog updater),
 * so later steps can change it without touching the source.
 */
class ListMapper(val kind: Int) : Function<List<Any?>, List<Any?>> {
    override fun apply(list: List<Any?>): List<Any?> = ArrayList(list)
}
