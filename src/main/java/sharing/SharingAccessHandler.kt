/*
 * Handles the JSON answer of an access check for sharing a comment. It first dismisses the
 * progress dialog, then decides whether sharing is allowed. If it is, it builds a JSON payload
 * with the article id and the comment's key and text. That payload goes to
 * ShareHelper.handleDeepLink together with the view's activity and service.
 */
package sharing

import app.navigation.Router
import app.share2.ShareHelper
import app.social.Comment
import com.evsanor.dravino.android.reading.nativeflow.comments.BaseCommentsThreadView
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.functions.Consumer
import json.JsonUtils

/**
 * Answer of sharing/CheckAccessForEmailSharing for a comment ([kind] 1): when sharing is allowed
 * the comment is shared through the share sheet with its direct link.
 */
class SharingAccessHandler(private val kind: Int, private val view: BaseCommentsThreadView, private val comment: Comment) : Consumer<JsonElement> {
    override fun accept(response: JsonElement) {
        view.dismissProgressDialog()
        // Sharing is refused only when the answer is a JSON object with a "HasAccess" or
        // "hasAccess" key and neither getBoolean reads true; a non-object or key-less answer
        // counts as allowed.
        val allowed = !response.isJsonObject ||
            !(response.asJsonObject.has("HasAccess") || response.asJsonObject.has("hasAccess")) ||
            JsonUtils.getBoolean("HasAccess", response) || JsonUtils.getBoolean("hasAccess", response)
        if (!allowed) {
            return
        }
        // With no activity for the view's context or no comments model, nothing is shared, but the
        // dialog is already closed.
        val activity = Router.RouterResolver.findActivity(view.context) ?: return
        val model = view.commentsModel ?: return
        val json = JsonObject()
        json.add("article", JsonObject().apply { addProperty("ArticleId", model.articleId) })
        json.add("comment", JsonObject().apply {
            addProperty("commentKey", comment.commentKey)
            addProperty("text", comment.text)
        })
        json.addProperty("text", comment.text)
        ShareHelper.handleDeepLink(activity, view.service, json.toString())
    }
}
