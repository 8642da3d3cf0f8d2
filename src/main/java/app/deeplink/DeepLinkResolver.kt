/*
 * Maps an incoming deep-link Uri to an internal router Uri and returns it as an RxJava Single. The
 * path is tried against fixed forms in turn. Most forms resolve at once, while catalog navigation
 * paths and country/publication paths query the active service through a RestRequest and finish
 * the Uri in CatalogPathBuilder or OpenPathBuilder. Every branch starts from one builder that
 * carries the incoming query parameters.
 */
package app.deeplink

import android.net.Uri
import app.DraviNoApp
import app.bridge.ChannelDispatcher
import app.bridge.ViewEventHandler
import app.callbacks.LambdaAdapter
import app.mapping.MappingAdapter
import io.reactivex.Single as CommentSingle
import com.evsanor.dravino.android.core.net.RestRequest
import com.evsanor.dravino.android.deeplinking.DeepLinkHandler
import java.util.regex.Pattern

class DeepLinkResolver(app: DeepLinkHandler) : (Uri) -> Any, io.reactivex.functions.Function<Uri, io.reactivex.SingleSource<Uri>> {

    val app: DeepLinkHandler

    init {
        this.app = app
    }

    /** The form Single.flatMap takes: every branch of [invoke] gives a single of the router Uri. */
    @Suppress("UNCHECKED_CAST")
    override fun apply(uri: Uri): io.reactivex.SingleSource<Uri> = invoke(uri) as io.reactivex.SingleSource<Uri>

    override fun invoke(uri: Uri): Any {

        val routerUriBuilder = Uri.Builder()
        val channelPattern = Pattern.compile("/@([^/]+)/?(.*)")
        // Flag 2 is Pattern.CASE_INSENSITIVE.
        val parseCatalogFetchUrl = Pattern.compile("/catalog/?(.*)", 2)
        val openCatalogFetchUrl = Pattern.compile("/([^/]+)/([^/]+)/?([^/]*)/?(textview)?", 2)
        val openArticleViewUrl = Pattern.compile("/([^/]+)/([^/]+)/(\\d+)/(\\d+)", 2)

        // The query parameters are copied first, so each router Uri keeps them alongside the ones
        // added below.
        for (p in uri.queryParameterNames) {
            routerUriBuilder.appendQueryParameter(p, uri.getQueryParameter(p))
        }

        val path = uri.path
        // This check must come before the two-segment form, which would otherwise read
        // /hotspot/map as country "hotspot" and publication "map".
        if ("/hotspot/map".equals(path, ignoreCase = true)) {
            routerUriBuilder.path("hotspot_map")
            return CommentSingle.just(routerUriBuilder.build())
        } else if (path != null) {
            var m = channelPattern.matcher(path)

            if (m.matches()) {
                // bookmarkId is whatever follows the profile, and it may be empty: /@news gives
                // profileId=news with an empty bookmarkId.
                routerUriBuilder.path("channel")
                        .appendQueryParameter("profileId", m.group(1))
                        .appendQueryParameter("bookmarkId", m.group(2))
                return CommentSingle.just(routerUriBuilder.build())
            }

            // This is checked before the two-segment form, which would also match /catalog/x; a
            // bare /catalog makes no request.
            m = parseCatalogFetchUrl.matcher(path)
            if (m.matches()) {
                routerUriBuilder.path("publications")

                val group = m.group(1)
                if (group != null && group.length != 0) {
                    val service = DraviNoApp.getExistingInstance().serviceManager.activeService
                    val req = RestRequest(service, "catalog/navigationpath")
                    req.addQueryParam("prefer", "Category")
                    req.addQueryParam("pathUri", group)
                    val navPathRequest = req.get()
                    // CatalogPathBuilder fills in the filters and may switch the path to "order";
                    // a failed request goes through onErrorReturn with the same builder.
                    val o = navPathRequest.map(MappingAdapter(27, CatalogPathBuilder(routerUriBuilder)))
                    return o.onErrorReturn(ViewEventHandler(routerUriBuilder, 21) as io.reactivex.functions.Function<Throwable, Any>)
                } else {
                    return CommentSingle.just(routerUriBuilder.build())
                }
            }

            m = openCatalogFetchUrl.matcher(path)
            if (m.matches()) {
                val service = DraviNoApp.getExistingInstance().serviceManager.activeService
                // For /ch/daily/123 this sends country=ch and publication=daily, and
                // OpenPathBuilder later keeps 123 as the date.
                val req = RestRequest(service, "client/route/publication/ResolveByCountryAndPublicationName")
                req.addQueryParam("country", m.group(1))
                req.addQueryParam("publication", m.group(2))
                val resolvePublicationRequest = req.get()
                val resolvePublicationRequest2 = resolvePublicationRequest.map(LambdaAdapter(OpenPathBuilder(routerUriBuilder, m), 21))
                return resolvePublicationRequest2.onErrorReturn(ChannelDispatcher(routerUriBuilder, 25) as io.reactivex.functions.Function<Throwable, Any?>)
            }

            m = openArticleViewUrl.matcher(path)
            if (m.matches()) {
                // Only paths of four segments ending in two numbers reach this point, since the
                // two-segment form cannot match them; /ch/daily/12/345 gives articleId=345.
                routerUriBuilder.path("news_feed")
                routerUriBuilder.appendQueryParameter("articleId", m.group(4))
                return CommentSingle.just(routerUriBuilder.build())
            }
        }
        // Any other path, or no path, gives a router Uri with no path and only the copied
        // parameters.
        return CommentSingle.just(routerUriBuilder.build())
    }
}
