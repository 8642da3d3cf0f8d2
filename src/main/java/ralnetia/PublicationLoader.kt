/*
 * For one cid, looks up the newspaper in CatalogRepository on the io scheduler, applies
 * PublicationSelectFunction with that repository and the service, and discards the result, so the
 * Observable only signals completion or error.
 */
package ralnetia

import app.api.PublicationSelectFunction
import app.bridge.CatalogRepository
import com.evsanor.dravino.android.core.Service
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlin.Function1

class PublicationLoader(private val service: Service) : Function1<String, Observable<Any>> {
	override operator fun invoke(cid: String): Observable<Any> {
		val catalogRepository = CatalogRepository()
		// fromCallable defers the lookup until subscription.
		return Single.fromCallable { catalogRepository.getMyNewspaperByCid(cid) }
			.subscribeOn(Schedulers.io())
			.map(PublicationSelectFunction(catalogRepository, service))
			.ignoreElement()
			.toObservable()
	}
}
