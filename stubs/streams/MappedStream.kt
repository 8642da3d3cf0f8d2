// Stand-in under the app's name for RxJava 2's io.reactivex.internal.operators.flowable.FlowableMap with a Kotlin function as the mapper: hands subscribers on to a real Flowable.map.
package streams

import io.reactivex.Flowable
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber

/** Every item of [source], mapped by [mapper]. */
class MappedStream<T : Any, R : Any>(source: Publisher<T>, mapper: (T) -> R) : Flowable<R>() {
    private val mapped: Flowable<R> = Flowable.fromPublisher(source).map { mapper(it) }

    override fun subscribeActual(subscriber: Subscriber<in R>) {
        mapped.subscribe(subscriber)
    }
}
