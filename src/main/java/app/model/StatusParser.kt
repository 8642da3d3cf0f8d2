/*
 * Returns the enum entry whose value equals the integer "status" field. Non-objects, a missing key
 * or an unmatched number yield UNKNOWN, and a non-numeric status throws from asInt. Example:
 * {"status": 7} with no entry of value 7 gives UNKNOWN.
 */
package app.model

import com.google.gson.JsonElement

object StatusParser : (JsonElement) -> CompletionStatus {
    override fun invoke(result: JsonElement): CompletionStatus {
        var status = CompletionStatus.UNKNOWN
        if (result.isJsonObject) {
            val jsonObject = result.asJsonObject
            if (jsonObject.has("status")) {
                val statusInt = jsonObject.get("status").asInt
                status = CompletionStatus.UNKNOWN
                for (s in CompletionStatus.values()) {
                    if (s.value == statusInt) {
                        return s
                    }
                }
            }
        }
        return status
    }
}
