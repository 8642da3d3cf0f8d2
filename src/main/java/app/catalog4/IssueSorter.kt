/*
 * Sorts a mutable list in place by descending publication version through IssueDateComparator. It
 * returns Unit to fit the Function1 shape.
 */
package app.catalog4

import kotlin.jvm.internal.Lambda

class IssueSorter(arity: Int)
    : Lambda<Any>(arity), Function1<MutableList<Any?>, Any> {

    override fun invoke(list: MutableList<Any?>): Any {
        list.sortWith(
            FunctionComparator(IssueDateComparator.INSTANCE)
        )
        return Unit
    }

    companion object {
        @JvmField
        val INSTANCE = IssueSorter(1)
    }

}
