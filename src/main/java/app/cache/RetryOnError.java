package app.cache;

import app.bridge.ActionDispatcher;

import functional.Consumer2;

import io.reactivex.Flowable;

/**
 * Holds retry settings: limit and delay, with attempts counted from zero.
 */
public final class RetryOnError implements Consumer2 {
    public int attempts;
    public final int delay;
    public final int limit;

    public RetryOnError(int i, int i2) {
        this.limit = i;
        this.delay = i2;
        this.attempts = 0;
    }

    @Override // functional.Consumer2
    public final org.reactivestreams.Publisher<Object> apply(Flowable<Throwable> obj) throws Exception {
        // Attempts and limit live in this object, so one instance shared across streams shares the
        // count.
        return ((Flowable) obj).flatMap(new ActionDispatcher(this, 19));
    }
}
