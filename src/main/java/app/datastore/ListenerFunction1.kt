/*
 * Handles a one-argument callback chosen by kind, reacting to events, results or completion in an
 * untyped receiver. Kind 0 finishes a local data store, and the other kinds refresh view models,
 * fragment UI or subscriptions. Most kinds return Unit, but kind 8 returns a mapped source and the
 * default kind returns whatever the wrapped function returns. Each receiver and param is cast for
 * its kind, so a mismatch throws ClassCastException.
 */
package app.datastore

import app.article.ArticleReaderViewModel
import app.bundles.scrollProgress
import app.bundles4.BundleStore
import app.catalog2.CatalogCache
import app.di.AztecWriter
import app.onboarding2.OemOnboardingFragment
import app.onboarding3.SearchMode
import app.prilelor.IssueResponseMerger
import app.prilelor.PaymentViewModel
import app.publications.hub.PublicationsHubViewModel
import app.publications2.MainEventLambda
import app.publications2.PairCallbackAdapter
import app.publications2.PublicationsFragment
import app.social.CollectionList
import app.ui.CallbackAdapter
import android.view.View
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.ui.IssueViewModel
import events.CatalogItemsEvent
import events.ProfileChanged
import events.ServicePair
import publications.PublicationsViewModel

class ListenerFunction1(val receiver: Any, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(param : Any?): Any?
    {

        return when (kind)
        {
            // Runs when the store finishes. A non-null error is stored as an ErrorState, which
            // setState never replaces afterwards, and the connection is closed only if it was
            // already created, so no connection is opened just to be closed.
            0 ->
            {
                val error = param as Throwable?
                val store = receiver as LocalDataStore<*>
                if (error != null) {
                    store.stateHolder.setState(ErrorState<Any?>(error))
                }
                val connection = store.connection
                if (connection.isInitialized()) {
                    val storageConnection = store.connection.value as StorageConnection
                    storageConnection.close()
                }
                Unit
            }
            1 -> {
                // The loaded list is not used; only the loading-more flag is cleared.
                val l = param as List<Any>

                (receiver as ArticleReaderViewModel).loadingMore = false
                Unit
            }
            2 -> {
                // The banner visibility is recomputed only when the param is null.
                if ((param as Boolean?) == null) {
                    val onboarding = receiver as PublicationsFragment
                    onboarding.viewModel.bannersVisible.value = onboarding.shouldRequestLocation()
                }
                Unit
            }
            3 -> {
                val event = param as CatalogItemsEvent

                val issueViewModel = receiver as IssueViewModel

                // A null services list throws here because of the !!.
                val services = issueViewModel.state.services
                val iterator = services!!.iterator()
                while (iterator.hasNext()) {
                    val s = iterator.next() as Service

                    val catalog = CatalogCache.getOrCreateCatalog(s, false)
                    // Issues load only once every service has a catalog that exists, is not empty
                    // and is not updating; the first service that fails this returns without
                    // loading.
                    if (catalog !== null && !catalog.isCatalogEmpty && !catalog.updating)
                        continue
                    else
                        return Unit
                }
                issueViewModel.loadIssueList()
                Unit

            }
            4 -> {
                val token = param as ServicePair

                val service = token.first

                // Only services with pressDisplay set trigger a subscription refresh.
                if (service.pressDisplay) {
                    (receiver as BundleStore).refreshSubscriptions()
                }
                Unit
            }

            5 -> {
                val j = param as Boolean?

                (receiver as PublicationsHubViewModel).buildHubItems()
                Unit
            }
            6 -> {
                param as ProfileChanged
                val i = receiver as PaymentViewModel

               // The loading flag is set first, whichever branch runs.
               i.loadingLiveData.value = true
                if (i.issuesResponseValue.getCid() != null) {
                    // Issues are requested again for the stored cid, date, enabled flag and
                    // service, and the result is passed to IssueResponseMerger.
                    val single = i.issueRepository.requestIssues(i.issuesResponseValue.getCid(), i.issuesResponseValue.date, i.issuesResponseValue.isEnabled, i.issuesResponseValue.service).o(
                        n10.a_2.c
                    ).i(r00.a_2.a())
                    val observer = io.reactivex.internal.observers.BiConsumerSingleObserver<Any?>(
                        PairCallbackAdapter(
                            IssueResponseMerger(i) as Function2<Any?, Any?, Any?>,
                            2
                        )
                    )
                    single.c(observer)
                    // The observer is added to the view model's disposables so that clearing them
                    // can dispose of the request.
                    i.disposables.add(observer)
                } else {

                    // Without a cid there are no issues to refresh, so only the payment options
                    // are loaded.
                    i.loadPaymentOptions(false)
                }
                Unit
            }

            7 -> {
                param as SearchMode


                val onboarding = receiver as OemOnboardingFragment
                val it = onboarding.gridView
                // When the grid view is null, a change in search mode has no effect on the UI.
                if (it != null) {
                    onboarding.updateToolbarVisibility()
                    val searchVisible = onboarding.viewModel.screen.value === SearchMode.PublicationsSearch
                    if (searchVisible) {
                        onboarding.searchView?.requestSearchFocus()
                    } else {
                        onboarding.searchView?.hideKeyboard()
                    }
                    var toolbarHeight: Int? = null
                    val toolbar: View? = onboarding.toolbar
                    if (toolbar != null) {
                        toolbarHeight = toolbar.height
                    }
                    // With search hidden and a toolbar present, the progress follows the grid's
                    // scroll against the toolbar height; otherwise it is fixed at 1.
                    onboarding.updateAppBarForScroll(
                        if ((!searchVisible && toolbarHeight != null)) it.scrollProgress(toolbarHeight) else 1f
                    )
                    // INVISIBLE rather than GONE keeps the grid's layout space while search is
                    // shown.
                    it.visibility = if (searchVisible) View.INVISIBLE else View.VISIBLE
                    val gridSearchView: View? = onboarding.gridSearchView
                    if (gridSearchView != null) {
                        gridSearchView.setVisibility(if (searchVisible) View.VISIBLE else View.INVISIBLE)
                    }
                }
                Unit
            }
            8 -> {
                val it = param as Publication

                val cid: String = it.cid

                val source =
                    AztecWriter.fetchByCid(receiver as Service, cid).j(
                        CollectionList(0)
                    ).p()
                // Unlike the other kinds, this returns the mapped source rather than Unit.
                source.map(
                    CallbackAdapter(
                        22,
                        MainEventLambda(it, 4)
                    )
                )
            }


           9 ->{
                 param as CatalogItemsEvent
               val publicationViewModel = receiver as PublicationsViewModel
               publicationViewModel.loadSections()
               Unit
            }
            else -> (receiver as Function1<Any?, Any?>).invoke((param as Number).toLong())
        }

    }
}
