package app.publications.hub

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.config.AppConfig
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.CatalogUpdater
import app.catalog2.CatalogCache
import app.cache.EventBus
import events.CatalogUpdatedEvent
import navigation.NavigationEvent
import app.events.ServiceEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class HubViewModel(val appConfiguration: AppConfig) : ViewModel() {

    val disposables = CompositeDisposable()

    val loading = MutableLiveData<Boolean>().apply { value = false }
    val navigation = MutableLiveData<AbstractScreen>()

    /** True once the hub needs the reader to pick or sign in to an account (the account manager opens). */
    val accountRequested = MutableLiveData<Boolean>().apply { value = false }

    init {
        disposables.add(
            EventBus.observe(ServiceEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val service = it.service
                    // Inactive or missing services are ignored, so no catalog is loaded for them.
                    if (service != null && service.isActive) loadCatalog(service)
                }
        )

        disposables.add(
            EventBus.observe(NavigationEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { navigation.postValue(AbstractScreen.AbstractScreenImpl()) }
        )
    }

    override fun onCleared() {
        // clear disposes every subscription, including any pending catalog wait, so no event
        // reaches a cleared view model.
        disposables.clear()
    }



    /**
     * The hub's view is up with [service] current: an active service gets its catalog (as a service
     * event would); one the reader opted out of asks for an account first.
     */
    fun onViewCreated(service: Service) {
        if (service.isActive) loadCatalog(service) else accountRequested.value = true
    }

    fun  loadCatalog(service:Service){
        // A null catalog leaves navigation and loading untouched.
        val catalog : CatalogUpdater? = CatalogCache.getOrCreateCatalog(
            service,
            false)
        if (catalog != null) {
            // An empty catalog defers navigation until its update event arrives; a non-empty one
            // navigates at once.
            if (catalog.isCatalogEmpty) {
                // wait for the update event of this catalog before navigating
                val disposable = EventBus.observe(CatalogUpdatedEvent::class.java)
                    .filter { it.catalog == catalog }
                    .first(CatalogUpdatedEvent(catalog, emptyList()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CatalogMatchCallback(catalog, this))
                // Kept in disposables so the one-shot wait is cancelled when the view model is
                // cleared.
                disposables.add(disposable)
            } else navigation.postValue(AbstractScreen.AbstractScreenImpl())
        }
    }


    /**
     * Errors arrive as a null event, which fails the catalog match and is ignored.
     */
    class CatalogMatchCallback(private  val catalog: CatalogUpdater, private val hub:HubViewModel):Function2<CatalogUpdatedEvent?, Throwable?,Unit>{
        override fun invoke(p1: CatalogUpdatedEvent?, p2: Throwable?) {
            // Only this catalog's update event is passed on; on an error nothing happens and
            // loading stays as it was.
            if (p1?.catalog==catalog){
                hub.loading.value = false
                hub.navigation.postValue(AbstractScreen.AbstractScreenImpl())
            }
        }
    }

}
