package transforms;

/** A transformation made of steps. */
public final class Transformer {
    private Transformer() {
    }

    /** One step: maps a value. */
    public interface Step {
        Object apply(Object value) throws Exception;
    }
}
