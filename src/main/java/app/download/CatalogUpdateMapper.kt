package app.download

import com.evsanor.dravino.android.core.Service
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/**
 * One step of a library refresh: syncs the library items of a service with the server (new items
 * added, withdrawn ones removed) on the io scheduler.
 */
class CatalogUpdateMapper(@JvmField val catalog: MyLibraryCatalog) : Function<Service, CompletableSource> {
    override fun apply(service: Service): CompletableSource =
        Completable.fromAction { catalog.sync(service) }.subscribeOn(Schedulers.io())
}
