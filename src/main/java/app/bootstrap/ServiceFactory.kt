package app.bootstrap

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.evsanor.dravino.android.core.net.HttpPostConnections
import json.GsonModule
import app.articles.ArticleEventUploader as HttpService

/**
 * Provider that builds either a lenient [Gson] instance or an [HttpService],
 * selected by [kind].
 */
@Suppress("UNCHECKED_CAST")
class ServiceFactory(
    val dependency: Any?,
    val kind: Int,
) : zy.e_2<Any> {

    override fun get(): Any = when (kind) {
        Tab -> {
            // The module is only cast as a type check; the Gson instance does not depend on it.
            dependency as GsonModule
            // The lenient parser also accepts malformed JSON such as unquoted names; a new
            // instance is built on every call.
            val gson: Gson = GsonBuilder().setLenient().create()
            gson
        }
        else -> {
            // Any kind other than the Gson kind expects a provider of HTTP post connections.
            val provider = dependency as q10.a_2<HttpPostConnections>
            HttpService(provider.get())
        }
    }

    private companion object {
        /** Kind that builds the lenient [Gson] instance. */
        private const val Tab = 0
    }
}
