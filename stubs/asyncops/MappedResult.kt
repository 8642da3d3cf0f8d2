// Stand-in under the app's name for RxJava 2's io.reactivex.internal.operators.single.SingleMap with a Kotlin function as the mapper: hands subscribers on to a real SingleMap.
package asyncops

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.internal.operators.single.SingleMap

/** The value of [source], mapped by [mapper]. */
class MappedResult<T : Any, R : Any>(source: SingleSource<T>, mapper: (T) -> R) : Single<R>() {
    private val mapped = SingleMap(source, Function<T, R> { mapper(it) })

    override fun subscribeActual(observer: SingleObserver<in R>) {
        mapped.subscribe(observer)
    }
}
