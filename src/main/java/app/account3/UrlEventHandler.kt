/*
 * Turns a provider's JSON reply into a link pop-up effect carrying "params.url" and the title.
 */
package app.account3

import app.oauth.ServiceProvider
import com.google.gson.JsonObject

class UrlEventHandler(
    private val viewModel: ProfileViewModel,
    private val item: ServiceProvider
) : (JsonObject) -> Unit {
    override fun invoke(p1: JsonObject) {
        val params = p1.getAsJsonObject("params")
        val url = params.get("url").asString
        val titleElem = p1.get("title")
        // A non-primitive title, such as JSON null, becomes null and the pop-up uses its default
        // title.
        val title = if (titleElem.isJsonPrimitive) titleElem.asString else null
        viewModel.sendEffect(AccountEffect.ShowLinkSocialPopUp(item, title, url))
    }
}
