/*
 * Error callback that writes back the opposite of the requested favourite state for the
 * newspaper's cid and then posts a PublicationEvent.
 */
package app.api

import app.bridge.CatalogRepository
import app.cache.EventBus
import events.PublicationEvent
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.Publication

class NewspaperUnsubscribeErrorHandler(
        val helper: CatalogRepository, val service: Service,
        val newspaper: Publication, val unsubscribe: Boolean
) : Function1<Throwable, Unit> {
    /**
     * The throwable is ignored, so every failure gets the same rollback.
     */
    override fun invoke(p1: Throwable) {
        //revert
        helper.newspaperDao.setFavorite(service, newspaper.cid, !unsubscribe)
        EventBus.accept(PublicationEvent(newspaper))
    }
}
