package functional;

/**
 * A function from one value to another that may fail; it is an RxJava function, so it can be handed to operators
 * such as retryWhen.
 */
public interface Consumer2 extends io.reactivex.functions.Function<Object, Object> {
    @Override
    Object apply(Object obj) throws Exception;
}
