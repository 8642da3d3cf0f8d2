// Stand-in for io.reactivex.internal.operators.completable.CompletableCreate (io.reactivex.rxjava2:rxjava 2.2.21): the shrunk name; the source (q00.d_2) gets an emitter a_2 that hands on to the real CompletableEmitter.
package z00;

import io.reactivex.CompletableEmitter;
import io.reactivex.internal.operators.completable.CompletableCreate;

public final class c_2 extends q00.b_2 {
    public c_2(q00.d_2 source) {
        super(new CompletableCreate(emitter -> source.b(new a_2(emitter))));
    }

    /** CompletableCreate's emitter: a() is isDisposed, b() is onComplete. */
    public static final class a_2 {
        private final CompletableEmitter emitter;

        a_2(CompletableEmitter emitter) {
            this.emitter = emitter;
        }

        /** isDisposed() */
        public boolean a() {
            return emitter.isDisposed();
        }

        /** onComplete() */
        public void b() {
            emitter.onComplete();
        }
    }
}
