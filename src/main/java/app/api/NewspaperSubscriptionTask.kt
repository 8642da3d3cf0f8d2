/*
 * Records an analytics event, stores the newspaper's favourite flag, and then posts a
 * PublicationEvent.
 */
package app.api

import app.analytics.CompositeAnalyticsTracker
import app.bridge.CatalogRepository
import app.cache.EventBus
import events.PublicationEvent
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.Publication
import java.util.concurrent.Callable

class NewspaperSubscriptionTask(
        val helper: CatalogRepository, val service: Service,
        val newspaper: Publication, val subscribe: Boolean
) : Callable<Unit> {
    override fun call() {
        (helper.analytics as CompositeAnalyticsTracker).also {
            // Subscribing reports a catalog download, while unsubscribing reports a show.
            if (subscribe) {
                it.downloadCatalogItem(newspaper)
            } else {
                it.showCatalogItem(newspaper)
            }
        }
        helper.newspaperDao.setFavorite(service, newspaper.cid, subscribe)
        // The event is posted only after the DAO write has completed.
        EventBus.accept(PublicationEvent(newspaper))
    }
}
