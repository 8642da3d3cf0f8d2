// Stand-in for io.reactivex.internal.operators.observable.ObservableDoOnLifecycle (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Observable.doOnSubscribe under its shrunk name.
package d10;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableDoOnLifecycle;

@SuppressWarnings("unchecked")
public final class f_2<T> extends q00.l_2<T> {
    public f_2(ObservableSource<? extends T> source, Consumer<? super Disposable> onSubscribe, Action onDispose) {
        super(new ObservableDoOnLifecycle<>(Observable.wrap((ObservableSource<T>) source), onSubscribe, onDispose));
    }

    /** Runs onSubscribe when an observer subscribes (doOnSubscribe). */
    public f_2(ObservableSource<? extends T> source, Consumer<? super Disposable> onSubscribe) {
        this(source, onSubscribe, Functions.EMPTY_ACTION);
    }
}
