// Stand-in for kotlin.Result.Failure (an internal class of the Kotlin standard library): the failed outcome of a
// result, holding its exception.
package channels;

public final class Failure implements java.io.Serializable {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }
}
