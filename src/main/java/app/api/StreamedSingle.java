package app.api;

import io.reactivex.SingleSource;

/**
 * A request's single answer that the start-up sequence waits for as a stream (a one-value observable): see
 * {@link AccountApi#loadAccount} and {@link MediaUrls#load}.
 */
public final class StreamedSingle<T> extends q00.r_2<T> {
    public StreamedSingle(SingleSource<? extends T> source) {
        super(source);
    }

    /** The answer as an observable of that one value (or of the request's error). */
    public q00.l_2<T> toStream() {
        return p();
    }
}
