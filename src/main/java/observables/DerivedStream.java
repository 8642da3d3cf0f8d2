/*
 * Applies a function to each item of any Reactive Streams publisher. Each subscription subscribes
 * to the source again.
 */
package observables;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

/**
 * A stream whose items are derived from another stream's items by a function.
 */
public final class DerivedStream<T, R> extends Flowable<R> {
    private final Publisher<T> source;
    private final Function<? super T, ? extends R> function;

    public DerivedStream(Publisher<T> source, Function<? super T, ? extends R> function) {
        this.source = source;
        this.function = function;
    }

    @Override
    protected void subscribeActual(Subscriber<? super R> subscriber) {
        // fromPublisher wraps the plain publisher so that map's rules apply. A throwing function
        // cancels the source and ends the stream with an error.
        Flowable.fromPublisher(source).<R>map(function).subscribe(subscriber);
    }
}
