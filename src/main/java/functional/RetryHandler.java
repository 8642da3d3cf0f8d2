package functional;

import io.reactivex.Flowable;
import org.reactivestreams.Publisher;

/**
 * A retry handler: maps the stream of errors to the stream that decides the retries. It is an RxJava function, so it
 * can be handed to operators such as retryWhen.
 */
public interface RetryHandler extends io.reactivex.functions.Function<Flowable<Throwable>, Publisher<Object>> {
    @Override
    Publisher<Object> apply(Flowable<Throwable> obj) throws Exception;
}
