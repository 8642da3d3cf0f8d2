// Stand-in for io.reactivex.internal.operators.flowable.FlowableCreate (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Flowable.create under its shrunk name;
// the emitter handed to q00.i_2.a is b_3, which wraps the served FlowableEmitter under the members callers use (b = onNext, c.a() = isCancelled).
package a10;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;

public final class b_2<T> extends q00.g_2<T> {
    public b_2(q00.i_2 source, BackpressureStrategy mode) {
        super(Flowable.<T>create(emitter -> source.a(new b_3((FlowableEmitter<Object>) (FlowableEmitter<?>) emitter)),
                mode));
    }

    /** The emitter of one subscription. */
    public static final class b_3 implements q00.h<Object> {
        public final FlowableEmitter<Object> emitter;
        /** The subscription's state: c.a() tells whether the subscriber has cancelled. */
        public final c_3 c;

        public b_3(FlowableEmitter<Object> emitter) {
            this.emitter = emitter;
            this.c = new c_3(emitter);
        }

        /** Hands on one item (onNext). */
        public void b(Object value) {
            emitter.onNext(value);
        }

        @Override public void onNext(Object value) { emitter.onNext(value); }
        @Override public void onError(Throwable error) { emitter.onError(error); }
        @Override public void onComplete() { emitter.onComplete(); }
        @Override public void setDisposable(Disposable d) { emitter.setDisposable(d); }
        @Override public void setCancellable(Cancellable c) { emitter.setCancellable(c); }
        @Override public long requested() { return emitter.requested(); }
        @Override public boolean isCancelled() { return emitter.isCancelled(); }
        @Override public FlowableEmitter<Object> serialize() { return emitter.serialize(); }
        @Override public boolean tryOnError(Throwable t) { return emitter.tryOnError(t); }
    }

    /** The cancelled state of one emitter. */
    public static final class c_3 {
        private final FlowableEmitter<?> emitter;

        c_3(FlowableEmitter<?> emitter) {
            this.emitter = emitter;
        }

        /** True once the subscriber has cancelled (isDisposed). */
        public boolean a() {
            return emitter.isCancelled();
        }
    }
}
