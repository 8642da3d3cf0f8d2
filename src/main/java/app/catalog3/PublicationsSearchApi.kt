package app.catalog3

import app.api.SortOrder
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.core.net.RestRequest
import io.reactivex.Single
import responses.ResponseCallback

/**
 * The service's publication search (REST "catalog/publications"): one page of the titles whose
 * name matches the text, as titles holding their cid, name and latest issue date.
 */
class PublicationsSearchApi(private val pageSize: Int) {

    fun searchPublications(service: Service?, text: String, offset: Int, sorting: SortOrder): Single<List<Publication>> {
        val request = RestRequest(service, "catalog/publications")
        request.addQueryParam("q", text)
        request.addQueryParam("limit", pageSize.toString())
        request.addQueryParam("offset", offset.toString())
        // Relevance is the catalog's rank; Date puts the titles with the newest issues first.
        request.addQueryParam("orderBy", if (sorting == SortOrder.Relevance) "rank desc" else "latestIssue desc")
        return request.get().map(ResponseCallback(19))
    }
}
