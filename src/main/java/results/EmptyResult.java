package results;

/** A result that carries nothing (a completed request with no content, a failure turned into "no data"). */
public final class EmptyResult {
    public static final EmptyResult INSTANCE = new EmptyResult();
    public static final EmptyResult instance = INSTANCE;

    private EmptyResult() {
    }

    @Override
    public String toString() {
        return "EmptyResult";
    }
}
