package functions;

/** Combines two values into one; passed where RxJava wants a BiFunction. */
public interface Combiner extends io.reactivex.functions.BiFunction<Object, Object, Object> {
}
