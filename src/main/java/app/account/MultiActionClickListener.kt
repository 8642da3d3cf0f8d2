/*
 * Click listener whose untyped constructor arguments are cast according to mode. Mode 0 works on a
 * MoreFragment: when an Auth0 client id is configured, it builds a logout URI from the account
 * domain and query parameters and opens it if a matching browser exists. Then, whether or not that
 * happened, it shows loading and reloads subscriptions in the background through BundlesCallable
 * kind 0. Mode 1 and every other mode both pass an IssueFilter, made from a FilterState and a view
 * holder's service, to a ListView2, but the roles of the three arguments differ between the two.
 */
package app.account

import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.work.l_2
import auth.AuthAccount
import ch.laregione.app.R
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.provider.WebLoginAccess as AuthenticationActivity
import com.auth0.android.provider.BrowserPicker
import com.auth0.android.provider.CustomTabsOptions
import app.social.FilterState
import app.social.IssueFilter
import app.fontsettings.ListView2
import app.catalog3.CatalogLoadLambda
import observers.CallbackObserver as ResultObserver
import schedulers.WorkerPools
import e10.p_2 as CallableSource
import io.reactivex.android.schedulers.AndroidSchedulers as UiScheduler
import app.articles.preview.PageSetViewHolder
import app.articles.preview.PublicationViewHolder
import weblogin.CallbackUris
import weblogin.LogoutManager
import weblogin.WebAuthLogin
import java.util.Locale

class MultiActionClickListener(private val owner: Any?,
                               private val view: Any,
                               private val bar: Any,
                               private val mode: Int) :
        View.OnClickListener {
    override fun onClick(it: View?) {
        when(mode) {
            0 -> {
                // For mode 0, owner must be a MoreFragment, view a TextView and bar a ProgressBar,
                // or these casts throw.
                val fragment = owner as MoreFragment
                val textView = (view as TextView?)!!
                val progressBar = (bar as ProgressBar?)!!
                with(fragment) {
                    // Signs out of the web session first when an Auth0 client is configured.
                    if (appConfig.oemBuildParams.auth0ClientId.isNotEmpty()) {
                        val params = appConfig.oemBuildParams
                        val account = AuthAccount(params.auth0ClientId, params.auth0Domain)
                        val picker: BrowserPicker = BrowserPicker.newBuilder().build()
                        val options = CustomTabsOptions.newBuilder().withBrowserPicker(picker).build()
                        val scheme = requireActivity().getString(R.string.scheme)
                        // A mixed-case scheme only produces a warning; the scheme is still used
                        // below exactly as it is.
                        if (scheme != scheme.lowercase(Locale.ROOT)) {
                            Log.w(WebAuthLogin.TAG,
                                    "Please provide the scheme in lowercase and make sure it's the same configured in the intent filter. Android expects the scheme to be lowercase.")
                        }
                        val hostActivity = requireActivity()
                        val callback = l_2(5)
                        // The manager is cleared before the browser check, so a failed check
                        // leaves no earlier manager set; on success it is replaced by this logout
                        // manager.
                        WebAuthLogin.resumeManager = null
                        // The logout proceeds only when preferredPackage finds a browser for these
                        // tab options; otherwise an AuthenticationException is passed to
                        // callback.b.
                        if (AuthenticationActivity.preferredPackage(options, hostActivity.packageManager) != null) {
                            val callbackUri = CallbackUris.build(scheme,
                                    hostActivity.applicationContext.packageName,
                                    account.domainUrl.toString())!!
                            val logout = LogoutManager(account, callback, callbackUri, options)
                            WebAuthLogin.resumeManager = logout
                            val parameters = logout.parameters
                            val logoutAccount = logout.account
                            // The client's user agent and client id are put into the parameters
                            // map before the map is copied into the query string.
                            parameters["auth0Client"] = logoutAccount.userAgent.value as String?
                            parameters["client_id"] = logoutAccount.clientId
                            val domainUrl = logoutAccount.domainUrl!!
                            // The logout address is the account domain with v2 and logout path
                            // segments appended, re-parsed as an Android Uri so that query pairs
                            // can be added, giving for example <domain>/v2/logout with one pair
                            // per parameter.
                            val urlBuilder = domainUrl.toBuilder()
                            urlBuilder.appendSegment("v2", 0, 2, false, true)
                            urlBuilder.appendSegment("logout", 0, 6, false, true)
                            val builder = Uri.parse(urlBuilder.build().text).buildUpon()
                            // Every entry in the parameters map becomes one query pair, so any
                            // other entry already in the map is sent as well.
                            for (entry in parameters.entries) {
                                builder.appendQueryParameter(entry.key as String?, entry.value as String?)
                            }
                            val uri = builder.build()
                            Log.d("h", "Using the following Logout URI: $uri")
                            AuthenticationActivity.a_2.a(hostActivity, uri, logout.browserMode, logout.tabsOptions)
                        } else {
                            callback.b(AuthenticationException("a0.browser_not_available",
                                    "No compatible Browser application is installed."))
                        }
                    }
                    // In mode 0 this runs whether or not an Auth0 client is configured, and after
                    // any logout launch.
                    setLoading(textView, progressBar, true)
                    // BundlesCallable kind 0 does the subscription reload on
                    // WorkerPools.background, and its result or error is delivered on the Android
                    // main thread.
                    val single = CallableSource(BundlesCallable(this, 0)).subscribeOn(WorkerPools.background)
                            .observeOn(UiScheduler.mainThread())
                    // CatalogLoadLambda receives the result, while on failure ErrorDialogLambda
                    // only clears the loading state.
                    val observer = ResultObserver(CatalogLoadLambda(this, textView, progressBar, 1),
                            ErrorDialogLambda(this, textView, progressBar))
                    single.subscribe(observer)
                    disposables.add(observer)
                }
            }
            // Mode 1 expects owner to be a ListView2, view a FilterState and bar a
            // PublicationViewHolder, and reports the action with the holder's item view.
            1 -> {
                val listener = owner as ListView2
                val pageSet = view as FilterState
                val holder = bar as PublicationViewHolder
                listener.onViewAction(IssueFilter(pageSet, holder.service), holder.itemView)
            }
            else -> {
                // Any other mode expects owner to be a PageSetViewHolder, view a ListView2 and bar
                // a FilterState, the reverse placement of mode 1.
                val holder = owner as PageSetViewHolder
                val pageSet = bar as FilterState
                (view as ListView2).onViewAction(IssueFilter(pageSet, holder.service), holder.itemView)
            }
        }
    }
}
