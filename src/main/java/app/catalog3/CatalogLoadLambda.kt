package app.catalog3

import android.view.View
import app.account.MoreFragment
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.Newspaper
import io.reactivex.Single
import io.reactivex.functions.Consumer
import n10.a_2 as Schedulers
import loader.ServiceCatalogLambda
import network.ServiceLoaderHandler

internal class CatalogLoadLambda(
    private val owner: Any?,
    private val view: Any?,
    private val callback: Any?,
    private val caseIndex: Int
) : (Any?) -> Any, Consumer<Any?> {
    /** As an rx success callback (the account screen's catalog reload) it runs the same case. */
    override fun accept(t: Any?) {
        invoke(t)
    }

    override fun invoke(p1: Any?): Any {
        // Case 0 loads newspapers; any other index updates the service UI of a MoreFragment.
        return when (caseIndex) {
            0 -> invoke0(p1)
            else -> invoke1(p1)
        }
    }

    // Returns the given list while the catalog is empty, else loads the newspapers of the service's categories
    private fun invoke0(p1: Any?): Any {
        // When the flag is true the placeholder list passed as owner is emitted unchanged, so the
        // caller can see by identity that nothing was loaded.
        return if (p1 as Boolean)
            Single.just(owner as List<Newspaper>)
        else {
            val service = view as Service
            // The service is loaded first, then its categories are read from its catalog, before
            // newspapers are requested for them.
            val categories = ServiceLoaderHandler.startServiceLoad(service)
                .flatMap(ServiceCatalogLambda(service, 3))
                .onTerminateDetach()
                .subscribeOn(Schedulers.c)
            val categoryFilter =
                CategoryFilterLambda(service = service, repository = callback as NewspaperCatalogRepository)
            categories.flatMap { categoryFilter(it) as Single<List<Newspaper>> }
        }
    }

    private fun invoke1(p1: Any?): Any {
        (owner as MoreFragment).setLoading(view as View, callback as View, false)
        // Returns Unit because this case only has a side effect.
        return Unit
    }
}
