package functions;

/** Takes two values at once (e.g. a result and an error, one of them null). */
public interface BiCallback<A, B> {
    void accept(A first, B second) throws Exception;
}
