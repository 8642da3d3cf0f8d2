package callbacks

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
         * Reads the page sets answer of "v1/issues/{id}/pagesets": an array (or an object with an
         * "items" array) of sets, each with a title, a group and the numbers of its pages.
         */
        @JvmStatic
        fun parse(json: JsonElement?, service: Service): List<IssueFilter> {
            val result = ArrayList<IssueFilter>()
            val array = when {
                json == null || json.isJsonNull -> null
                json.isJsonArray -> json.asJsonArray
                else -> JsonUtils.getJsonArray("items", json) ?: JsonUtils.getJsonArray("Items", json)
            } ?: return result
            for (element in array) {
                if (!element.isJsonObject) {
                    continue
                }
                val set = IssueFilter()
                set.service = service
                set.key = JsonUtils.getFirstString(element, null, "id", "Id")
                set.title = JsonUtils.getFirstString(element, null, "title", "Title", "name", "Name")
                set.group = JsonUtils.getFirstString(element, null, "group", "Group")
                val pages = HashSet<Int>()
                val pageArray = JsonUtils.getJsonArray("pages", element) ?: JsonUtils.getJsonArray("Pages", element)
                if (pageArray != null) {
                    for (page in pageArray) {
                        if (page.isJsonPrimitive) {
                            pages.add(page.asInt)
                        }
                    }
                }
                set.selectedIds = pages
                result.add(set)
            }
            return result
        }
    }
}
