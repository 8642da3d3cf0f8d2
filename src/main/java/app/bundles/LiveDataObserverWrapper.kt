package app.bundles

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * A simple wrapper that implements [Observer] and delegates all the notifications to the
 * [onChanged] lambda.
 *
 * This is equivalent to the Java code:
 *
 * ```java
 * new Observer<T> {
 *     @Override
 *     void onChanged(T t) {
 *         onChanged.invoke(t);
 *     }
 * }
 * ```
 *
 * @param <T> The type of argument to the [onChanged] lambda.
 */
class LiveDataObserverWrapper<T>(private val onChanged: (T?) -> Unit) :
    Observer<T?>, FunctionAdapter {

    /**
     * Exposing the lambda lets two wrappers of the same lambda compare equal, so removing an
     * observer by a fresh wrapper works.
     */
    override fun getFunctionDelegate(): Function<*> =
        onChanged
    /**
     * Called when the data is changed.
     * @param value  The new data
     */
    override fun onChanged(value: T?) {
        onChanged.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        // Equality rests on the wrapped lambda only, matching hashCode below.
        return other is Observer<*> && other is FunctionAdapter && onChanged == other.functionDelegate
    }

    override fun hashCode() = onChanged.hashCode()
}
