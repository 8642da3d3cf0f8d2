package app.bridge

import app.social.ArticleComments
import com.evsanor.dravino.android.core.Service
import com.google.gson.JsonElement
import io.reactivex.functions.Function

/**
 * Maps a response of a service, picked by [kind]:
 * 26 - the answer to a posted or edited comment (the article's comments thread, as GetArticleThread gives it)
 *      becomes the thread.
 */
class ServiceResponseMapper(@JvmField val target: Any?, @JvmField val kind: Int) : Function<Any, Any> {
    override fun apply(value: Any): Any {
        val thread = ArticleComments()
        thread.load(target as Service, (value as JsonElement).asJsonObject)
        return thread
    }
}
