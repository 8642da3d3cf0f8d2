/*
 * Builds a feed item from a JSON object, taking its id through JsonUtils.getFirstString over the
 * keys "Id" and "id"; section starts null and is assigned later.
 */
package app.layout4

import com.google.gson.JsonObject
import com.evsanor.dravino.android.reading.nativeflow.model.HomeFeedSection
import json.JsonUtils

class HomeFeedItem(json: JsonObject) {
    val id: String?
    var section: HomeFeedSection? = null

    init {
        id = JsonUtils.getFirstString(json, null, "Id", "id")
        JsonUtils.getFirstString(json, null, "Title", "title")
        JsonUtils.getFirstString(json, null, "IssueDate", "issue.date")
    }
}
