// Stands in for kotlin.coroutines.Continuation under the name the tree's compiled coroutine code gives it; it is a Continuation.
package continuation;

public interface SuspendCallback<T> extends kotlin.coroutines.Continuation<T> {
}
