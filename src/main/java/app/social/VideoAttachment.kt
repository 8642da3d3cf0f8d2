/*
 * Artifact subclass that takes its video URL from video metadata JSON.
 */
package app.social

import json.JsonUtils.Companion.getInt as optInt
import json.JsonUtils.Companion.getString as optString
import com.google.gson.JsonObject

class VideoAttachment : Artifact() {
    var videoUrl: String? = null

    override fun applyVideoMeta(json: JsonObject) {
        // Without a VideoId or videoId key nothing changes; with VideoId present the URL is read
        // from VideoUrl.
        if (json.has("VideoId") || json.has("videoId")) {
            val capital = json.has("VideoId")
            // keys come either capitalized or in camel case
            val prefix = if (capital) "V" else "v"
            optInt(json, prefix + "ideoMetaType", 0)
            optString(json, prefix + "ideoId", "")
            videoUrl = optString(json, prefix + "ideoUrl", "")
        }
    }
}
