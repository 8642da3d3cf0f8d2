package app.runnables

import app.DraviNoApp
import articles.ArticleItem
import io.reactivex.Single
import runnables.AutoDownloadHelper

/**
 * The titles delivered automatically (auto-delivery), as the user set them per service (kept by [AutoDownloadHelper]).
 */
object SubscriptionRepository {

    /**
     * Every auto-delivery title of every service: id is the stored entry ("cid" or "cid+supplements"), publication
     * the title's cid.
     */
    @JvmStatic
    fun fetchIxnoTorSubscriptions(): Single<List<ArticleItem>> = Single.fromCallable {
        val app = DraviNoApp.getExistingInstance()
        val prefs = app.userSettings.mainPrefs
        val items = ArrayList<ArticleItem>()
        for (service in app.serviceManager.getServices()) {
            for (entry in prefs.getStringSet("autodownload_" + service.id, emptySet()) ?: emptySet()) {
                val cid = entry.removeSuffix("+supplements")
                items.add(ArticleItem(id = entry, title = cid, date = "", publication = cid, serviceName = service.name))
            }
        }
        items
    }

    /**
     * Ends the auto-delivery of [subscription]'s title. Unless [keepDelivery], the background delivery is switched
     * off once no title is left; [notify] has the failure thrown (a removal that fails is reported to the caller).
     */
    @JvmStatic
    fun remove(subscription: ArticleItem, keepDelivery: Boolean, notify: Boolean) {
        val service = DraviNoApp.getExistingInstance().serviceManager.getService(subscription.serviceName)
        var failure: String? = null
        var failed = false
        AutoDownloadHelper.enableAutoDownload(object : AutoDownloadHelper.Listener {
            override fun onSuccess() {}

            override fun onError(message: String?) {
                failed = true
                failure = message
            }
        }, service, subscription.publication, keepDelivery, false, false)
        if (failed && notify) {
            throw IllegalStateException(failure ?: "The auto-delivery of ${subscription.publication} could not be ended")
        }
    }
}
