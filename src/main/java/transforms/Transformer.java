package transforms;

/** A transformation made of steps. */
public final class Transformer {
    private Transformer() {
    }

    /** One step: maps a value; passed where RxJava wants a Function. */
    public interface Step extends io.reactivex.functions.Function<Object, Object> {
    }
}
