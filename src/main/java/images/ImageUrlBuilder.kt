package images

import app.api.MediaUrls
import app.core.CoverUrlBuilder
import app.DraviNoApp
import com.evsanor.dravino.android.core.Service
import java.util.Date

/**
 * Builds the address of a publication's page image (a cover) on the thumbnail server of a
 * service, split into the server part and the query.
 */
class ImageUrlBuilder {

    /** What image: the title's cid, the page, the issue date, the size, the version and the publication's format code (the address does not depend on it). */
    data class Params(
        val cid: String?,
        val page: Int,
        val date: Date?,
        val imageWidth: Int? = null,
        val imageHeight: Int? = null,
        val version: Int? = null,
        val extension: Int? = null,
    )

    /**
     * The address as (server, query), or null when the service has no thumbnail server. It asks
     * the service for its thumbnail servers, so it must not run on the main thread.
     */
    fun image(serviceName: String, params: Params): Pair<String, String>? {
        val service: Service = DraviNoApp.getExistingInstance().serviceManager.getService(serviceName) ?: return null
        val server = MediaUrls.thumbnailUrls(service).blockingGet() as String?
        return CoverUrlBuilder().splitUrl(
            server,
            CoverUrlBuilder.Parameters(
                cid = params.cid,
                page = params.page,
                date = params.date,
                version = params.version,
                width = params.imageWidth,
                height = params.imageHeight,
            )
        )
    }
}
