package single;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

/**
 * A value followed by a step: the source runs first, then the action; the result is the source's
 * value once the action has completed. An error of either fails the whole.
 */
public final class AfterActionValue<T> extends q00.r_2<T> {
    private final SingleSource<T> source;
    private final CompletableSource action;

    public AfterActionValue(SingleSource<T> source, CompletableSource action) {
        this.source = source;
        this.action = action;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        Single.wrap(source)
                .flatMap(value -> Completable.wrap(action).toSingleDefault(value))
                .subscribe(observer);
    }
}
