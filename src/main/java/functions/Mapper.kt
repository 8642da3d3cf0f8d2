package functions

/** Maps one value to another; the callback classes pass it where RxJava wants a Function. */
interface Mapper : io.reactivex.functions.Function<Any?, Any?>
