package results;

/** A failed result: the request ended with {@link #error}. */
public final class ErrorResult {
    public final Throwable error;

    public ErrorResult(Throwable error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return "ErrorResult{" + error + "}";
    }
}
