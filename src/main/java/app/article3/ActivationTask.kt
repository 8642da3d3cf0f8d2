package app.article3

import app.cache.EventBus
import app.download.Issue
import app.download.MyLibraryCatalog
import app.library.db.MyLibraryItemDbAdapter
import com.evsanor.dravino.android.NewspaperView
import java.util.concurrent.Callable

/**
 * A [Callable] running one of several tasks.
 *
 * The specific logic depends on the [type] parameter and the [obj] instance.
 */
class ActivationTask(
    val obj: Any?,
    val type: Int
) : Callable<Any> {

    /**
     * Executes the task.
     *
     * @return [Unit].
     */
    override fun call(): Any {
        val instance = obj
        when (type) {
            0 -> {
                val issueItem = (instance as NewspaperView).item!!
                // Comparing with true also treats a null flag as unset, so the item is written and
                // the change event sent only once.
                if (true != issueItem.isOpened) {
                    issueItem.isOpened = true
                    MyLibraryItemDbAdapter.updateItem(issueItem)
                    // Sent after the database update so listeners read the new state.
                    EventBus.accept(MyLibraryCatalog.ChangeEvent())
                }
            }
            else -> (instance as Issue).unregister()
        }
        return Unit
    }
}
