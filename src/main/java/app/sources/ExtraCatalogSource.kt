package app.sources

import com.evsanor.dravino.android.core.catalog.Publication
import io.reactivex.Single

/**
 * Titles offered beside the service catalog. The app configures no such titles, so a load gives
 * an empty list and the catalog update goes on with the service catalog alone.
 */
object ExtraCatalogSource {
    @JvmStatic
    fun load(): Single<List<Publication>> = Single.just(emptyList())
}
