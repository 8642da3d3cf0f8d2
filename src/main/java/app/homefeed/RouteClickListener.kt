/*
 * Routes a click to one of eleven actions chosen by kind, casting target to the type each branch
 * needs. Kinds 0 to 10 each have their own branch. Any other value, negative or above 10, lands in
 * the final branch. That branch expects an AccountDetailsFragment and dispatches the confirm email
 * action. A target of the wrong type for its kind throws ClassCastException at click time.
 */
package app.homefeed

import android.view.View
import app.DraviNoApp
import app.account.MoreFragment
import app.account3.AccountAction
import app.account3.AccountDetailsFragment
import events.ToolbarItem
import app.layout3.FreeTrialExpiredFragment
import app.publications2.PublicationDetailsFragment
import app.search.AdvancedSearchItem
import app.search.SearchCallback
import app.webview.SuggestionController
import authorization.AuthorizationFragment
import com.evsanor.dravino.android.flow.base.FlowFragment
import com.evsanor.dravino.android.oem.fragment.kym.KymWebViewerFragment
import com.evsanor.dravino.android.ui.OrderFragment
import com.applovin.impl.mediation.debugger.ui.testmode.a_2
import menu.StorageItem
import app.publications2.BundleBuilder

/**
 * Every instance is bound to one action for its whole life, since neither target nor kind can
 * change.
 */
class RouteClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val fragment = this.target as ArticleFlowTextViewFragment
                fragment.showTranslationDialog()
            }

            1 -> a_2.d(this.target as a_2, v)
            2 -> KymWebViewerFragment.onForwardClick(this.target as KymWebViewerFragment, v)
            3 -> {
                // Posts the PageSlider action through the static helper, with the flow fragment as
                // the source.
                FlowFragment.postEvent(this.target as FlowFragment, events.Event.Action.PageSlider)
            }

            4 -> {
                (this.target as PublicationDetailsFragment).showOverflowMenu(v)
            }

            5 -> {
                (this.target as OrderFragment).placeOrderIfReady()
            }

            6 -> {
                val fragment = this.target as FreeTrialExpiredFragment
                // A missing key counts as true. With no IS_FREE_TRIAL_EXPIRED argument, or with
                // true, the click closes. Only an explicit false leads to sign in.
                val isClose = fragment.args.getBoolean("IS_FREE_TRIAL_EXPIRED", true)
                if (isClose) {
                    var listener = fragment.listener
                    // With no listener set, the click does nothing in either case.
                    listener?.onClose()
                } else {
                    var listener = fragment.listener
                    listener?.onSignIn()
                }
            }

            7 -> {
                val fragment = this.target as AuthorizationFragment
                fragment.finish()
            }

            8 -> {
                val fragment = this.target as MoreFragment
                val aUrl = fragment.appConfig.oemBuildParams.updateAccountUrl
                // An empty update URL keeps the user in the app on the account details screen. Any
                // other value opens that URL in the web viewer instead.
                if (aUrl.length == 0) {
                    val childRouter = fragment.childRouterFragment
                    // The child router is popped to its root before the replacement, so the
                    // details screen replaces the root rather than whatever child screen was
                    // showing.
                    childRouter.popToRoot()

                    val issuesList = fragment.getSelectedService()
                    // When no service is selected, serviceId is null and is still put into the
                    // arguments as null.
                    val serviceId = issuesList?.id
                    fragment.childRouterFragment.replaceFragment(
                            AccountDetailsFragment().apply {
                                setArguments(
                                        BundleBuilder.of(
                                                Pair("service_id", serviceId),
                                                Pair("need_show_avatar", !fragment.masterDetail),
                                                Pair("hide_toolbar", fragment.masterDetail)))
                            }
                    )

                } else {
                    val router = fragment.pageController
                    val routerFragment = fragment.routerFragment

                    // routerFragment is nullable, so a null activity can reach openInWebViewer.
                    router.openInWebViewer(routerFragment?.activity, aUrl)
                }
            }

            // Kind 9 just runs the storage item's stored callback.
            9 -> (this.target as StorageItem).callback.run()
            10 -> {
                val advancedSearchItem = this.target as AdvancedSearchItem
                var searchView = advancedSearchItem.owner.searchView
                // The keyboard is hidden before any suggestion search starts.
                searchView.hideKeyboard()
                // The suggestion controller is created once and stored on the search view. Later
                // clicks reuse it and only rerun the search with the current query.
                if (searchView.suggestionSubscription == null) {
                    val suggestionController = SuggestionController(searchView.activity,
                            null, DraviNoApp.getExistingInstance().searchDatabase.suggestions)

                    searchView.suggestionSubscription = suggestionController
                    // View and listener are attached before the first search call, so its results
                    // have somewhere to go.
                    suggestionController.view = searchView
                    suggestionController.listener = SearchCallback(searchView)
                    suggestionController.search(searchView.query)
                } else {
                    searchView.suggestionSubscription!!.search(searchView.query)
                }
            }

            else -> {
                // Reached for every kind outside 0 to 10.
                val fragment1 = this.target as AccountDetailsFragment
                fragment1.dispatchAction(AccountAction.ConfirmEmailAction)
            }
        }
    }
}
