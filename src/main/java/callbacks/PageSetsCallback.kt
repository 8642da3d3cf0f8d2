package callbacks

import app.social.FilterState
import app.social.IssueFilter
import com.evsanor.dravino.android.core.Service
import com.google.gson.JsonElement
import json.JsonUtils

/**
 * Receives the page sets of an issue once the service sent them (IssueLayout.fetchPageSets).
 */
fun interface PageSetsCallback {
    fun onPageSetsLoaded(pageSets: List<IssueFilter>)

    companion object {
        /**
         * Turns the entries of the page sets answer of "v1/issues/{id}/pagesets" (the elements of
         * its array, or the answer itself when it is an object with an "items" array) into the
         * page sets of [service]: each has an id, a title, a group and the numbers of its pages.
         */
        @JvmStatic
        fun fromEntries(entries: List<*>, service: Service): List<IssueFilter> {
            val result = ArrayList<IssueFilter>()
            for (entry in entries) {
                val element = entry as? JsonElement ?: continue
                if (!element.isJsonObject) {
                    continue
                }
                val items = JsonUtils.getJsonArray("items", element) ?: JsonUtils.getJsonArray("Items", element)
                if (items != null) {
                    result.addAll(fromEntries(items.toList(), service))
                    continue
                }
                val state = FilterState()
                state.key = JsonUtils.getFirstString(element, null, "id", "Id")
                state.title = JsonUtils.getFirstString(element, null, "title", "Title", "name", "Name")
                state.group = JsonUtils.getFirstString(element, null, "group", "Group")
                val pages = LinkedHashSet<Int>()
                val pageArray = JsonUtils.getJsonArray("pages", element) ?: JsonUtils.getJsonArray("Pages", element)
                if (pageArray != null) {
                    for (page in pageArray) {
                        if (page.isJsonPrimitive) {
                            pages.add(page.asInt)
                        }
                    }
                }
                state.selectedIds = pages
                val set = IssueFilter(state, service)
                set.key = state.key
                result.add(set)
            }
            return result
        }
    }
}
