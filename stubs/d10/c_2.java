// Stand-in for io.reactivex.internal.operators.observable.ObservableCreate (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Observable.create under its shrunk name;
// the emitter handed to q00.n_2.f is a_2, which wraps the served ObservableEmitter.
package d10;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;

public final class c_2<T> extends q00.l_2<T> {
    public c_2(q00.n_2 source) {
        super(Observable.<T>create(emitter -> source.f(new a_2((ObservableEmitter<Object>) (ObservableEmitter<?>) emitter))));
    }

    /** The emitter of one subscription. */
    public static final class a_2 implements ObservableEmitter<Object> {
        public final ObservableEmitter<Object> emitter;

        public a_2(ObservableEmitter<Object> emitter) {
            this.emitter = emitter;
        }

        @Override public void onNext(Object value) { emitter.onNext(value); }
        @Override public void onError(Throwable error) { emitter.onError(error); }
        @Override public void onComplete() { emitter.onComplete(); }
        @Override public void setDisposable(Disposable d) { emitter.setDisposable(d); }
        @Override public void setCancellable(Cancellable c) { emitter.setCancellable(c); }
        @Override public boolean isDisposed() { return emitter.isDisposed(); }
        @Override public ObservableEmitter<Object> serialize() { return emitter.serialize(); }
        @Override public boolean tryOnError(Throwable t) { return emitter.tryOnError(t); }
    }
}
