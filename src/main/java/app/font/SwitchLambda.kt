/*
 * A single function object whose `kind` picks one of several callbacks. These resolve a fallback
 * typeface, set up the collection list once data loads, toggle a toolbar, store search text,
 * reload a bundle store, fetch hub data, submit purchase history, and finish onboarding
 * navigation. Any other kind refreshes publications when the primary service changes. Both
 * `target` and the argument are cast per branch, so the `kind` given at construction fixes which
 * types each invocation must carry.
 */
package app.font

import android.app.Activity
import android.content.Intent
import android.util.TypedValue
import androidx.recyclerview.widget.GridLayoutManager
import app.DraviNoApp as BaseApplication
import app.bundles4.BundleStore
import events.ServicePair
import ch.laregione.app.R
import app.collection.CollectionFragment
import com.android.billingclient.api.PurchaseHistoryRecord
import com.evsanor.dravino.android.core.Service
import app.decoration2.GridItemDecoration
import app.homefeed2.ArticleLanguageHandler
import app.homefeed2.BookmarksFeed
import app.issues.IssueCalendarViewModel
import k0.f1_2
import k0.g1_2
import kotlin.jvm.internal.Lambda
import app.grid.SpanLookupFactory
import app.ui3.LoadingStatusBinder
import app.onboarding3.NavigationEvent
import app.onboarding2.OemOnboardingFragment
import app.reading.layout.FirstPageChooser
import app.reading.layout.PageChooser
import app.prilelor.PaymentViewModel
import app.publications2.PublicationDetailsFragment
import publications.PublicationsViewModel
import app.publications.hub.PublicationsHubViewModel
import billing.PurchaseRecordFormatter
import app.core.Resource
import app.layout.MultiHandler

/**
 * `target` is cast to a different type in each branch; a mismatch with `kind` surfaces as a
 * ClassCastException inside `invoke`.
 */
class SwitchLambda(
    val target: Any?,
    val kind: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(o1: Any?): Any? {
        // Kinds 0–8 return from their own branch; every other value reaches the ServicePair
        // handling at the end.
        when (kind) {
            0 -> {
                val s0 = o1 as TypefaceRequest
                val target = target as TypefaceRequestCache
                val fontWeight = s0.fontWeight
                val fontSynthesis = s0.fontSynthesis
                // Builds the same request with no font family, keeping weight, style, synthesis
                // and cache key, and resolves that instead.
                val request = TypefaceRequest(null, fontWeight, s0.fontStyle, fontSynthesis, s0.resourceLoaderCacheKey)
                return target.resolve(request).value
            }

            1 -> {
                // A null resource changes nothing and still returns Unit.
                val s0x = o1 as Resource<*>?
                if (s0x != null) {
                    val target = target as CollectionFragment
                    // Updates run only while the fragment has a view, so a resource that arrives
                    // after the view is gone is dropped.
                    target.view?.let { view ->
                        LoadingStatusBinder.bindLoadingStatus(s0x, target.loadingStatusView, null)
                        if (s0x is Resource.Success<*>) {
                            (s0x.data as String?)?.let { s1 ->
                                target.recyclerView?.let { recyclerView ->
                                    val context = view.context
                                    var adapter = target.adapter
                                    val isTabletLayout = target.isTabletLayout
                                    // The adapter and feed are created only on the first success;
                                    // later successes reuse them and redo only the decoration and
                                    // layout, so a new string does not reach the existing feed.
                                    if (adapter == null) {
                                        val service: Service? = MultiHandler.currentService()
                                        val selectedCollection = target.viewModel.selectedCollection
                                        val topNewsSourceSection = BookmarksFeed(service, s1, selectedCollection)
                                        target.sourceSection = topNewsSourceSection
                                        topNewsSourceSection.articleObservers.add(ArticleLanguageHandler(context))
                                        val mTopNewsSourceSection = target.sourceSection
                                        // `firstPageOnly` selects FirstPageChooser; otherwise a
                                        // plain PageChooser is passed to the adapter.
                                        val defaultPageChooser = if (!target.settings.oemBuildParams.firstPageOnly) {
                                            PageChooser(context, 0, 0)
                                        } else {
                                            FirstPageChooser(context, 0, 0)
                                        }
                                        adapter = CollectionFragment.TopNewsAdapter(isTabletLayout, target, mTopNewsSourceSection, defaultPageChooser)
                                        target.adapter = adapter
                                    }

                                    val tv = TypedValue()
                                    context.resources.getValue(R.integer.rss_column_count, tv, true)
                                    // Example: on a tablet layout where the integer resource is 3,
                                    // the grid has 3 spans; a non-tablet layout always has 1.
                                    val spanCount = if (isTabletLayout) tv.data else 1

                                    // Clears old decorations first, so repeated successes do not
                                    // stack spacing.
                                    while (recyclerView.getItemDecorationCount() > 0) {
                                        recyclerView.removeItemDecorationAt(0)
                                    }
                                    val itemDecoration = GridItemDecoration()
                                    itemDecoration.spanCount = spanCount
                                    itemDecoration.headerCount = 0

                                    recyclerView.addItemDecoration(itemDecoration)
                                    var toolbalr = target.toolbar
                                    toolbalr?.let {
                                        // Clearing first keeps a single toolbar listener; when
                                        // there is no toolbar, existing listeners stay as they
                                        // are.
                                        recyclerView.clearOnScrollListeners()
                                        recyclerView.addOnScrollListener(CollectionFragment.ToolbarScrollListener(it))
                                    }
                                    val manager = GridLayoutManager(context, spanCount)
                                    target.adapter?.let {
                                        // The span lookup is set only when an adapter exists;
                                        // otherwise the manager keeps its default span sizes.
                                        manager.setSpanSizeLookup(SpanLookupFactory.createSpanLookup(isTabletLayout, it, spanCount))
                                    }
                                    recyclerView.setLayoutManager(manager)
                                    recyclerView.setAdapter(target.adapter)
                                    target.adapter?.let {
                                        // This runs after the adapter is attached and sets
                                        // `contentHelper` to a plain PageChooser on every success.
                                        it.contentHelper = PageChooser(view.context, 0, 0)
                                    }
                                }
                            }
                        }
                    }
                }
                return Unit

            }

            2 -> {
                // `true` shows the toolbar and refreshes the view model, while `false` only hides
                // the toolbar.
                val s0x = o1 as Boolean
                val target = target as PublicationDetailsFragment
                target.setToolbarVisible(s0x)
                if (s0x) {
                    target.viewModel.refresh()
                }
                return Unit
            }

            3 -> {
                val s0x = o1 as String
                val target = target as IssueCalendarViewModel
                // The text is stored exactly as received.
                target.searchText = s0x
                return Unit
            }

            4 -> {
                val s0x = o1 as g1_2
                @Suppress("UNCHECKED_CAST")
                val target = target as Function1<Any?, Any?>
                return f1_2(s0x, target)
            }

            5 -> {
                val target = target as BundleStore
                // The argument is ignored; the store is passed to the companion `reload`.
                BundleStore.reload(target)
                return Unit
            }

            6 -> {
                // The argument is ignored, and the fetch result is returned as this function's
                // value.
                return (target as PublicationsHubViewModel).dataSource.fetch()
            }

            7 -> {
                @Suppress("UNCHECKED_CAST")
                val s0x = o1 as List<PurchaseHistoryRecord>
                val target = target as PaymentViewModel
                // Drops records with no products and joins the rest with FORMATTER and no
                // separator, so records formatted as "a" and "b" give "ab". This is submitted for
                // the current account's service.
                return target.inAppDataSource.submitPurchases(
                    target.currentAccount().service,
                    s0x.filter { it.products.isNotEmpty() }.joinToString("", transform = PurchaseRecordFormatter.FORMATTER)
                )
            }

            8 -> {
                val s0x = o1 as NavigationEvent
                // A null from getContentIfNotHandled() ends handling with no effect.
                if (s0x.getContentIfNotHandled() == null) return Unit
                val target = target as OemOnboardingFragment

                // Only Finish events act here; other subtypes do nothing once their content has
                // been taken.
                when (s0x) {
                    is NavigationEvent.Finish -> {
                        val destination = s0x.destination
                        // back cancels, a skipped flow reports 2, every other destination reports OK
                        val resultCode = if (destination == "DESTINATION_SCREEN_BACK") Activity.RESULT_CANCELED
                        else if (s0x.isSkipped) 2 else Activity.RESULT_OK
                        // Example: destination "DESTINATION_SCREEN_BACK" gives RESULT_CANCELED
                        // (0), a skipped flow gives 2, and anything else gives RESULT_OK (-1).
                        val app = BaseApplication.getExistingInstance()
                        val router = app.router
                        val main = target.mainRouter
                        // Router navigation happens only with a main router and a local-store or
                        // home destination, but the result below is delivered in every case.
                        if (main != null) {
                            if (destination == "DESTINATION_SCREEN_LOCAL_STORE") {
                                router.openLocalStore(main)
                            } else if (destination == "DESTINATION_SCREEN_HOME") {
                                router.openHome(main)
                            }
                        }
                        val data = Intent()
                        // The caller gets the destination back under "DESTINATION_SCREEN_KEY"
                        // together with the result code.
                        data.putExtra("DESTINATION_SCREEN_KEY", destination)
                        target.finishWithTargetController(resultCode, data)
                        if (resultCode == Activity.RESULT_OK) {
                            target.activityAsBase
                        }
                    }


                    else -> {}
                }

                return Unit
            }
        }
        // A null pair or a null first element does nothing; only a primary first service triggers
        // a refresh.
        var s0x = o1 as ServicePair?
        s0x?.first?.let {
            if (it.isPrimary) {
                (target as PublicationsViewModel).refresh()
            }
        }
        return Unit
    }
}
