package app.mapping;

/** Maps one value to another; passed where RxJava wants a Function. */
public interface Mapper extends io.reactivex.functions.Function<Object, Object> {
}
