// Stand-in under the app's name for RxJava 2's io.reactivex.internal.operators.flowable.FlowableFilter with a Kotlin predicate: hands subscribers on to a real Flowable.filter.
package streams

import io.reactivex.Flowable
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber

/** The items of [source] that [predicate] accepts. */
class FilteredStream<T : Any>(source: Publisher<T>, predicate: (T) -> Boolean) : Flowable<T>() {
    private val filtered: Flowable<T> = Flowable.fromPublisher(source).filter { predicate(it) }

    override fun subscribeActual(subscriber: Subscriber<in T>) {
        filtered.subscribe(subscriber)
    }
}
