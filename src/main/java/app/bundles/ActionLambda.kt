/*
 * Implements a one-argument function whose action is picked by type, with the three constructor
 * objects cast to different roles in each branch. Type 0 combines the argument with the current
 * value of obj3 through obj2 and writes the result to obj1. Type 1 treats the argument as an item
 * index and launches a smooth scroll after a bounds check. Any other type takes a Boolean argument
 * and returns either a result built from obj1 as a list or a mapped stream of newspapers for the
 * filter in obj3.
 */
package app.bundles

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.callbacks.TransformCallbacks
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import e0.ListScrollState
import e10.r_2 as MappedCommentSingle
import app.catalog3.FilterListMapper
import app.catalog3.NewspaperFilterLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import q00.r_2 as CommentSingle

/**
 * A function whose behaviour is picked by [type]: 0 combines a [LiveData] value with the argument,
 * 1 scrolls to the given item index, anything else loads newspapers for a filter.
 */
@OptIn(ExperimentalFoundationApi::class)
class ActionLambda<T>(
    private val obj1: T?,
    private val obj2: Any?,
    private val obj3: Any?,
    private val type: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return when (type) {
            0 -> {
                // The source value is read before the combiner runs, and it may be null.
                val res = (obj3 as LiveData<T?>).value
                (obj1 as MutableLiveData<T>).value =
                    (obj2 as (T?, Any?) -> T?).invoke(res, p1) as T?
                Unit
            }

            1 -> {
                val index = (p1 as Number).toInt()
                val itemProvider = (obj1 as () -> LazyLayoutItemProvider).invoke()
                // require throws IllegalArgumentException for an index outside [0, itemCount). For
                // example, with 5 items index 4 passes and index 5 fails. Because the check runs
                // before launch, a bad index fails at the call rather than inside the coroutine.
                require(index in 0 until itemProvider.itemCount) {
                    "Can't scroll to index $index, it is out of bounds" +
                            " [0, ${itemProvider.itemCount})"
                }
                (obj2 as CoroutineScope).launch {
                    (obj3 as ListScrollState).smoothScrollToItem(index)
                }
                // Returns true as soon as the scroll is launched, not when it finishes.
                return true
            }

            else -> {
                if (p1 as Boolean)
                    CommentSingle.h(obj1 as List<*>)
                else {
                    // The newspapers come from the loader's current profile, and the mapper is
                    // given the same filter used for the query.
                    val filter = obj3 as NewspaperFilter
                    val source = (obj2 as NewspaperFilterLoader).profile.value
                        .observeNewspapers(filter)
                    MappedCommentSingle(source, TransformCallbacks(9, FilterListMapper(filter)))
                }
            }
        }
    }
}
