package emitters;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

/** What a created source hands its results through. */
public final class CreateSource {
    private CreateSource() {
    }

    /** Takes the values of an observable source. */
    public interface Emitter<T> {
        void emit(T value);
    }

    /**
     * The subscription of a Maybe-like source: its {@link #observer} and the disposable state the
     * source sets to DISPOSED once it has delivered its result.
     */
    public static final class SubscriptionCallback<T> extends AtomicReference<Disposable> implements Disposable {
        public final MaybeObserver<? super T> observer;

        public SubscriptionCallback(MaybeObserver<? super T> observer) {
            this.observer = observer;
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }
    }
}
