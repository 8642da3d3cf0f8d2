/*
 * Runs PublicationLoader for each cid through flatMap and drops the results, so the Completable
 * completes once every load finishes, fails on the first error and completes at once for an empty
 * list.
 */
package ralnetia

import com.evsanor.dravino.android.core.Service
import io.reactivex.Completable
import io.reactivex.Observable
import kotlin.Function1

class PublicationListMapper(private val service: Service) : Function1<List<String>, Completable> {
	override operator fun invoke(list: List<String>): Completable {
		return Observable.fromIterable(list)
			.flatMap(PublicationLoader(service))
			.ignoreElements()
	}
}
