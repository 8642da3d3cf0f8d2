package app.layout4

import com.google.gson.JsonObject
import com.evsanor.dravino.android.reading.nativeflow.model.HomeFeedSection
import json.JsonUtils

class HomeFeedItem(json: JsonObject) {
    val id: String?
    var section: HomeFeedSection? = null

    /**
     * Only id is stored; title and issue date are read and discarded.
     */
    init {
        // The key "Id" is passed before "id"; the default is null.
        id = JsonUtils.getString(json, null, "Id", "id")
        JsonUtils.getString(json, null, "Title", "title")
        JsonUtils.getString(json, null, "IssueDate", "issue.date")
    }
}
