// Stands in for RxJava 2's MaybeObserveOn (io.reactivex.internal.operators.maybe) under the name the tree gives it: the source's result delivered on the given scheduler; hands on to the real operator.
package reactive;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.Scheduler;

public final class SearchTextWatcher<T> extends Maybe<T> {
    private final MaybeSource<T> source;
    private final Scheduler scheduler;

    public SearchTextWatcher(MaybeSource<T> source, Scheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    protected void subscribeActual(MaybeObserver<? super T> observer) {
        Maybe.wrap(source).observeOn(scheduler).subscribe(observer);
    }
}
