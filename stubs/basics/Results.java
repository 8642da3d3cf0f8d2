// Stands in for kotlin's Result.throwOnFailure under the name the tree's compiled coroutine code calls; hands on to the served stdlib.
package basics;

public final class Results {

    private Results() {
    }

    /** Rethrows the failure a resumed coroutine was given; does nothing for a value. */
    public static void throwIfFailed(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
