/*
 * Routes purchase and web-page requests to a KymWebViewerFragment instead of the default screens
 * of AppFragmentRouter. For a purchase it reads the issue result from the args, fetches a BUY
 * token, looks up the title in NewspaperDao and builds the purchase page URL under WEB_URL. Plain
 * web pages pass their args straight through, and openInWebViewer first finds the current router
 * fragment from a context.
 */
package app.menu

import android.content.Context
import android.os.Bundle
import auth.AppToken
import app.layout.MultiHandler.Companion.makeBundle
import com.evsanor.dravino.android.core.GetIssuesResponse
import com.evsanor.dravino.android.core.RouterFragment
import com.evsanor.dravino.android.core.ServiceManager
import com.evsanor.dravino.android.oem.fragment.kym.KymWebViewerFragment
import app.config.AppConfig
import fragments.FragmentFactory
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Locale
import app.navigation.Router.RouterResolver
import app.core.ServiceReachability
import app.db.tables.NewspaperDao

internal class WebPurchaseNavigation(
    context: Context,
    appConfiguration: AppConfig,
    private val purchaseOptions: AppToken,
    private val newspaperProvider: NewspaperDao,
    serviceManager: ServiceManager,
    serviceReachability: ServiceReachability,
    fragmentFactory: FragmentFactory
) : AppFragmentRouter(context, serviceManager, serviceReachability, fragmentFactory, appConfiguration) {

    override fun openPaymentOptions(view: RouterFragment?, args: Bundle?) {
        // result is null when args or the get_issues_result entry is missing, and its cid is then
        // passed to the lookup as null.
        val result = args?.getParcelable<GetIssuesResponse>("get_issues_result")

        // The token is URL-encoded as UTF-8 so characters such as slash or plus cannot split the
        // last path segment.
        purchaseOptions.getToken(AppToken.Usage.BUY).let { purchaseToken ->
            // The purchase page takes publisher, cid, issue date and the encoded token as path segments.
            val query = result?.cid.let { cid ->
                newspaperProvider.findNewspaper(null, cid)!!.let {
                    // The publisher segment falls back to the parent cid, then to the cid itself,
                    // when a field is null or empty (a top-level title has an empty parent cid).
                    Bundle().apply {
                        // The date segment is the issue date as eight digits, year then month then
                        // day, formatted with Locale.US so the digits stay ASCII in any device
                        // locale.
                        putString(
                            "WEB_URL",
                            "https://www.newsstand.example/appInterface/appPurchase/" +
                                "${it.publisher ?: it.parentCid?.ifEmpty { null } ?: cid}/" +
                                "$cid/" +
                                "${result?.date?.let { SimpleDateFormat("yyyyMMdd", Locale.US).format(it) }}/" +
                                URLEncoder.encode(purchaseToken, StandardCharsets.UTF_8.toString())
                        )
                    }
                }
            }

            // replaceFragment is skipped when view is null, but the token and URL are still built.
            view?.replaceFragment(KymWebViewerFragment(query))
        }
    }

    override fun openWebPage(view: RouterFragment?, args: Bundle?) {
        view?.replaceFragment(KymWebViewerFragment(args))
    }

    override fun openInWebViewer(context: Context?, url: String?) {
        // The URL goes under the same WEB_URL key the purchase page uses, so both reach the viewer
        // in one form.
        openWebPage(RouterResolver.findCurrentRouterFragment(context), makeBundle("WEB_URL", url))
    }
}
