package loader

import app.DraviNoApp
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * The step after a service's catalog was loaded (step [kind] 3 of the catalog screens): the names
 * of the categories [service]'s titles are filed under, in the categories' order.
 */
class ServiceCatalogLambda(val service: Service, val kind: Int) : Function<Any, SingleSource<List<String>>> {

    override fun apply(loaded: Any): SingleSource<List<String>> = Single.fromCallable {
        val filter = NewspaperFilter(NewspaperFilter.FilterMode.All, "", NewspaperFilter.SortOrder.Order, services = listOf(service))
        DraviNoApp.getExistingInstance().newspaperDao.queryCategories(filter).map { it.name }
    }
}
