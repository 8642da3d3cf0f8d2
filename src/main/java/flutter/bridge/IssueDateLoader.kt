/*
 * Maintains issue dates for the active service's latest issues, read from LatestIssuesRepository
 * under cacheKey. Construction takes the active service, starts a load, and subscribes to
 * ServiceEvent. On each event it calls d on refreshDisposables, swaps in the event's service and
 * loads again. Each load maps the repository subject's Resource holding a Publication list into a
 * Resource holding an IssueDateInfo list and hands it to issueDates.
 */
package flutter.bridge

import app.DraviNoApp
import app.cache.EventBus
import app.callbacks.CallbackAdapter
import app.catalog3.LatestIssuesRepository
import app.core.Resource
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.IssueDateInfo
import com.evsanor.dravino.android.core.catalog.Publication
import app.events.ServiceEvent as SettingsAllViewModel
import java.util.Date

class IssueDateLoader(
    val cacheKey: String,
    val repository: LatestIssuesRepository
) {
    val initDisposables = s00.a_2()
    val refreshDisposables = s00.a_2()

    var service: Service? = null
    val issueDates = o10.a_2<Resource<List<IssueDateInfo>>>()
    lateinit var latestDate: Date

    init {
        service = DraviNoApp.getExistingInstance().serviceManager.activeService
        loadIssueDates()

        // Reload whenever the active service changes
        initDisposables.c(
            EventBus.observe(SettingsAllViewModel::class.java)
                .g(r00.a_2.a())
                .h(
                    CallbackAdapter(1) { event: Any? ->
                        refreshDisposables.d()
                        service = (event as SettingsAllViewModel).service
                        loadIssueDates()
                    }
                )
        )
    }

    /** Stops following service changes and drops the data stream (the owner is cleared). */
    fun clear() {
        initDisposables.d()
        refreshDisposables.d()
    }

    fun loadIssueDates() {
        // With no active service nothing is loaded; a later service event starts the load instead.
        val activeService = service ?: return
        // The subject is looked up by the pair of service and cacheKey, so changing either one
        // reads a different subject.
        val subject = repository.getOrCreateSubject(Pair(activeService, cacheKey))
        val mapper = WebViewEventHandler(0) { input ->
            val resource = input as Resource<Any?>
            val list = resource.data as List<Publication>?
            val mapped: Any = if (list != null) {
                list.map { publication -> IssueDateInfo(publication) }
            } else {
                emptyList<IssueDateInfo>()
            }
            resource.withData(mapped)
        }
        val source = subject.map(mapper)
        val observer = y00.k_2<Any?>(
            WebViewResourceHandler(0) { resource ->
                issueDates.b(resource as Resource<List<IssueDateInfo>>)
            },
            w00.a_2.e,
            w00.a_2.c
        )
        source.subscribe(observer)
        // Because the observer is kept here, the next service event or clear calls d on it before
        // any new load subscribes.
        refreshDisposables.c(observer)
    }
}
