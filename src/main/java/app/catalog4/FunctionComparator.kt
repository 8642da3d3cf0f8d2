/*
 * Turns a two-argument function into a Comparator by converting the Number it returns to an Int.
 */
package app.catalog4

import java.util.Comparator

class FunctionComparator(
    function: IssueDateComparator
) : Comparator<Any?> {

    val function: Function2<Any?, Any?, Any> = function

    override fun compare(left: Any?, right: Any?): Int {
        return (function.invoke(left, right) as Number).toInt()
    }

}
