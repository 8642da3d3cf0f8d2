/*
 * Retry handler that keeps a limit, a delay and an attempt counter. apply passes each error from
 * the upstream error stream through flatMap into an ActionDispatcher that receives this handler.
 */
package app.cache;

import app.bridge.ActionDispatcher;

import functional.RetryHandler;

import io.reactivex.Flowable;

public final class RetryOnError implements RetryHandler {
    public int attempts;
    public final int delay;
    public final int limit;

    /**
     * The first argument becomes limit and the second becomes delay; attempts starts at zero for
     * every new handler.
     */
    public RetryOnError(int i, int i2) {
        this.limit = i;
        this.delay = i2;
        this.attempts = 0;
    }

    @Override // functional.RetryHandler
    public final org.reactivestreams.Publisher<Object> apply(Flowable<Throwable> obj) throws Exception {
        return ((Flowable) obj).flatMap(new ActionDispatcher(this, 19));
    }
}
