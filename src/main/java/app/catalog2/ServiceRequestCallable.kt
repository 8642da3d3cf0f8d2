/*
 * Runs one of four service jobs chosen by callOrdinal, casting target to the type each job needs.
 * Ordinal 0 sends get-titles for a CategoryParser's service and returns its response, and ordinal
 * 1 loads article regions of a NewspaperView's issue. Ordinal 2 rebuilds a library view model's
 * issue list, and any other ordinal sends get-config and returns the collected strings as a map.
 */
package app.catalog2

import app.api.AttributeTextListener
import app.api.ConfigElementListener
import app.api.NdRequest
import app.core.ValueHolder
import app.download.Issue
import app.viewmodel2.MyLibraryViewModel
import com.evsanor.dravino.android.NewspaperView
import com.evsanor.dravino.android.core.Service
import app.issues.IssueDateComparator
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.Callable

/**
 * [Callable] whose work depends on [callOrdinal]; each ordinal expects a different [target] type.
 */
class ServiceRequestCallable(
    @JvmField val target: Any,
    @JvmField val callOrdinal: Int
) : Callable<Any?> {

    @Throws(Exception::class)
    override fun call(): Any? {
        val ordinal = callOrdinal
        var result: Any? = null

        if (ordinal == 0) {
            val request = NdRequest("get-titles", true)
            request.execute((target as CategoryParser).service, null)
            result = request.response
        }
        // Loads the comment counts and votes of the open issue's articles; true when they were loaded.
        else if (ordinal == 1) {
            result = (target as NewspaperView).issue.loadArticleRegions()
        }
        else if (ordinal == 2) {
            // Selection and items are cleared before the catalog is read, and each item is cast to
            // Issue, so a non-Issue item throws with the model already cleared.
            val target = target as MyLibraryViewModel
            target.selectedItemSet.clear()
            target.items.clear()
            val list = target.myLibraryCatalog.getItems()
            val mapped = ArrayList<Issue>()
            for (issue in list) {
                mapped.add(issue as Issue)
            }
            result = s10.t_2.B0(mapped, IssueDateComparator<Issue>())
        }
        else {
            val service = target as Service
            val request = NdRequest("get-config", false)
            val booleanHolder = ValueHolder<String>()
            val map = LinkedHashMap<String, String>()
            // Both listeners are attached to the string child before execute and share one
            // ValueHolder; only the text listener receives map, which fills from the response's
            // string elements.
            request.responseElement.getChild("string")
                .setEndTextElementListener(AttributeTextListener(map, booleanHolder))
            request.responseElement.getChild("string")
                .setStartElementListener(ConfigElementListener(booleanHolder, 1))
            request.execute(service, null)
            result = map
        }

        return result
    }
}
