package masthead

import app.api.CatalogResponseMapper
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.MastheadInfo
import com.evsanor.dravino.android.core.net.RestRequest
import io.reactivex.Single

/** Loads the masthead (brand image) of a title from its service. */
object MastheadLoader {

    /**
     * The masthead of the title [cid] (REST "catalog/masthead"): the ids of its colour and white
     * images and their size.
     */
    @JvmStatic
    fun loadBrandImageId(service: Service?, cid: String?): Single<MastheadInfo> {
        val request = RestRequest(service, "catalog/masthead")
        request.addQueryParam("cid", cid)
        return request.get().map { CatalogResponseMapper.mastheadParser(it) as MastheadInfo }
    }
}
