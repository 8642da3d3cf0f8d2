/*
 * Marks a publication's cid as favorite for the service through the repository's DAO, which must
 * be a NewspaperDao, and publishes a PublicationEvent for it only after that call returns.
 */
package app.api

import app.bridge.CatalogRepository
import app.cache.EventBus
import app.db.tables.NewspaperDao
import events.PublicationEvent
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.Publication

class PublicationSelectFunction(private val repository: CatalogRepository, private val service: Service) : Function1<Publication, Unit> {

    override fun invoke(publication: Publication) {
        (repository.dao as NewspaperDao).setFavorite(service, publication.cid, true)
        EventBus.accept(PublicationEvent(publication))
    }
}
