/*
 * Writes into target the result of combining each new input with the current value of sourceState,
 * which may be null.
 */
package app.bundles

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class CombiningUpdater<T>(
    private val target: MutableLiveData<T>,
    private val combiner: (input1: T, input2: T?) -> T?,
    private val sourceState: LiveData<T?>
) : (T) -> Unit {
    override fun invoke(input: T) {
        target.value = combiner(input, sourceState.value)
    }
}
