package transforms

import com.google.common.base.Function

object ListMapping {
    /** A new list with the function applied to each element, in order. */
    @JvmStatic
    fun <F, T> map(list: List<F>, function: Function<in F, out T>): List<T> = list.map { function.apply(it) }
}
