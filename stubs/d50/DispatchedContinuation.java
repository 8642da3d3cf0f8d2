// Stand-in for kotlinx.coroutines.internal.DispatchedContinuation (kotlinx-coroutines-core 1.8.1, internal) under the name the code gives it:
// the wrapped continuation and its thread-context count.
package d50;

public class DispatchedContinuation<T> extends h<T> {
    public final kotlin.coroutines.Continuation<T> continuation;
    public final Object countOrElement;

    public DispatchedContinuation(kotlin.coroutines.Continuation<T> continuation, Object countOrElement) {
        this.continuation = continuation;
        this.countOrElement = countOrElement;
    }
}
