/*
 * Copies `access_token` and `expires_on` from a JSON object into FileUploader's shared static
 * fields, and fails if either key is absent.
 */
package app.api

import com.google.gson.JsonElement

object AccessTokenParser : Function1<JsonElement, Unit> {
    override fun invoke(json: JsonElement) {
        val value = json.asJsonObject
        FileUploader.accessToken = value["access_token"].asString
        FileUploader.expiresOn = value["expires_on"].asLong
    }
}
