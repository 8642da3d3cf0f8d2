package app.bridge

import app.DraviNoApp
import app.api.NewspaperSubscriptionTask
import app.api.NewspaperUnsubscribeErrorHandler
import app.db.tables.NewspaperDao
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.core.net.RestRequest
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The user's favourite titles ("my newspapers"): marks a title as favourite or not on the
 * service (REST mynewspapers/AddMyNewspaper and mynewspapers/RemoveMyNewspaper with the title's
 * cid), then stores the flag in the catalog and announces the change (PublicationEvent); a failed
 * call puts the stored flag back.
 */
class CatalogRepository {

    /** The stored catalog, where the favourite flags are kept. */
    val newspaperDao: NewspaperDao
        get() = DraviNoApp.getExistingInstance().getNewspaperDao()

    val dao: Any
        get() = newspaperDao

    /** The app's analytics, told when a title is added or removed. */
    val analytics: Any?
        get() = DraviNoApp.getExistingInstance().analytics

    /** The stored title with [cid]; a bare title with only the cid when none is stored. */
    fun getMyNewspaperByCid(cid: String): Publication {
        return newspaperDao.findNewspaper(null, cid) ?: Publication().apply { this.cid = cid }
    }

    /** Makes [newspaper] a favourite of [service] ([select]) or not. */
    fun setFavorite(service: Service, newspaper: Publication, select: Boolean): q00.b_2 {
        val request = RestRequest(service, if (select) "mynewspapers/AddMyNewspaper" else "mynewspapers/RemoveMyNewspaper")
        request.addQueryParam("cid", newspaper.cid)
        request.requiresAuth = true
        val call = Completable.fromSingle(request.post())
            .andThen(Completable.fromCallable(NewspaperSubscriptionTask(this, service, newspaper, select)))
            .doOnError { error -> NewspaperUnsubscribeErrorHandler(this, service, newspaper, select).invoke(error) }
        return object : q00.b_2(call) {}
    }

    /** Makes the title [cid] a favourite of [service] ([isFavorite]) or not. */
    fun favorite(service: Service, cid: String, isFavorite: Boolean): q00.b_2 {
        return object : q00.b_2(Single.fromCallable { getMyNewspaperByCid(cid) }
            .flatMapCompletable { setFavorite(service, it, isFavorite) }) {}
    }

    /** Looks the title [cid] up and makes it a favourite of [service] ([favorite]) or not. */
    fun fetch(service: Service, cid: String, favorite: Boolean): io.reactivex.Completable {
        return Single.fromCallable { getMyNewspaperByCid(cid) }.flatMapCompletable { publication -> setFavorite(service, publication, favorite) }
    }

    fun fetch(service: Service, publication: Publication, favorite: Boolean): q00.b_2 {
        return setFavorite(service, publication, favorite)
    }

    /** Adds the title [cid] to the favourites of [service]; the change is announced like any other ([notify] is not needed). */
    fun addToMyNewspapers(service: Service, cid: String, notify: Boolean): q00.b_2 {
        return object : q00.b_2(Single.fromCallable { getMyNewspaperByCid(cid) }
            .flatMapCompletable { setFavorite(service, it, true) }) {}
    }
}
