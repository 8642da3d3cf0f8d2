package app.homefeed2

import android.app.Activity
import app.DraviNoApp
import app.navigation.Router
import app.social.IssueFilter
import com.google.gson.JsonElement
import io.reactivex.functions.Consumer

/**
 * The answer for a page set ([kind] 4, the only one: [target] is the activity that asked,
 * [argument] the page set): the page set takes the issue and the pages the answer names
 * (`{"issue": ..., "pages": [...]}`, the form a page set is created in) and opens on the
 * shared-object screen of the router on screen.
 */
class ConsumerAdapter(val kind: Int, val target: Any, val argument: Any?) : Consumer<Any?> {
    override fun accept(value: Any?) {
        val activity = target as Activity
        val pageSet = argument as IssueFilter
        val json = (value as? JsonElement)?.takeIf { it.isJsonObject }?.asJsonObject
        if (json != null) {
            json.get("issue")?.takeIf { it.isJsonPrimitive }?.let { pageSet.key = it.asString }
            json.get("pages")?.takeIf { it.isJsonArray }?.let { pages ->
                pageSet.selectedIds = HashSet(pages.asJsonArray.map { it.asInt })
            }
        }
        val router = DraviNoApp.getExistingInstance().router
        router.openSharedObjectFragment(
            Router.RouterResolver.findCurrentRouterFragment(activity),
            router.createSharedObjectBundle(pageSet, null),
            -1
        )
    }
}
