package app.runnables

import app.DraviNoApp
import app.api.NdRequest
import app.util.XmlValues
import articles.ArticleItem
import delivery.DeliveryManager
import io.reactivex.Single
import logging.Logger

/**
 * The titles each service delivers automatically (auto-delivery): the titles its catalogue answer (get-titles) marks
 * "subscribed" for the user.
 */
object SubscriptionRepository {

    /** Asks every service for its titles; each auto-delivered one is an entry (id and publication its cid). */
    @JvmStatic
    fun fetchIxnoTorSubscriptions(): Single<List<ArticleItem>> = Single.fromCallable {
        val items = ArrayList<ArticleItem>()
        for (service in DraviNoApp.getExistingInstance().serviceManager.getServices()) {
            val request = NdRequest("get-titles", true)
            request.execute(service, null)
            for (node in request.response?.children.orEmpty()) {
                if (node.tag == "newspaper" && XmlValues.parseBoolean(node.attr("subscribed"))) {
                    val cid = node.attr("cid")
                    items.add(ArticleItem(id = cid, title = node.attr("title"), date = "", publication = cid, serviceName = service.name))
                }
            }
        }
        items
    }

    /**
     * Has the service stop delivering [subscription]'s title (and the supplements delivered so far, when
     * [withSupplementsBefore]). A refusal is thrown with [notify], else logged.
     */
    @JvmStatic
    fun remove(subscription: ArticleItem, withSupplementsBefore: Boolean, notify: Boolean) {
        val service = DraviNoApp.getExistingInstance().serviceManager.getService(subscription.serviceName)
        try {
            DeliveryManager.sendUpdate(service, subscription.publication, withSupplementsBefore, false, false)
        } catch (e: Exception) {
            if (notify) {
                throw e
            }
            Logger.logError(e)
        }
    }
}
