/*
 * Bundles several unrelated one-argument callbacks into one function object and picks the callback
 * to run by caseIndex. Each branch casts both the stored context and the incoming argument to the
 * types that case expects. A branch then updates a fragment's UI, writes view-model state, filters
 * or converts data, or forwards a value to observers. Most branches return Unit, but a few return
 * the filtered IssueAccessStatus, a Boolean match or a parsed License. Pairing a context with the
 * wrong caseIndex fails on the first cast with a ClassCastException when invoked.
 */
package app.collection

import android.view.View
import android.widget.TextView
import uitooling.ComposeViewAdapter
import app.bundles.toErrorWithResources
import app.core.Resource
import app.decoration.PaymentOptionsFragment
import app.downloads.ServiceStoreHolder
import app.homefeed.MediaRegions
import app.publications.hub.PublicationsHubViewModel as NewspapersViewModel
import kotlin.Any as ImageRequestInfo
import kotlin.Any
import issueaccess.IssueAccessStatus
import app.library.ui.CollectionsViewModel
import app.articles.preview.ArticleViewHelper
import app.navigation.RouterHost as NavigationActivity
import app.nodes.ObserverKeys
import app.nodes.ObserverNode
import app.properties.PropertyReceiver
import app.properties.PropertySetters
import app.properties.PropertySource
import app.publications2.PagerChangeListener
import app.publications2.PublicationDetailsFragment
import app.publications4.PublicationDetailsPagerAdapter as PublicationsPagerAdapter
import app.service.ServiceHolder
import app.storage2.GsonProvider
import app.ui3.LoadingStatusBinder
import ch.laregione.app.R
import com.google.gson.JsonElement
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.core.catalog.books.data.model.License
import com.evsanor.dravino.android.publications.model.HubItem
import feed.ProfileTracker
import kotlin.jvm.internal.Lambda

/**
 * context and caseIndex are fixed at construction; indexes 0 to 8 have their own branches, and any
 * other value falls through to the observer branch at the end.
 */
class CallbackDispatcher(
    val context: Any?,
    val caseIndex: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    // caseIndex selects which of the bundled callbacks runs against context.
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // A null resource, or one without data, ends the callback and leaves the toolbar
                // unchanged.
                val resource = p1 as Resource<Publication>?
                val data = resource?.data ?: return Unit
                val collectionFragment = context as CollectionFragment
                // The masthead replaces the toolbar title only when no named collection is
                // selected, so a selected collection's own name stays in the title.
                if (collectionFragment.viewModel.selectedCollection?.name.isNullOrEmpty()) {
                    val textView =
                        collectionFragment.toolbar?.findViewById<TextView>(R.id.toolbar_title)
                    if (textView != null) {
                        ArticleViewHelper.bindMasthead(
                            collectionFragment.subscription,
                            data,
                            textView
                        )
                    }
                }
                return Unit
            }
            1 -> {
                val provider = p1 as Resource<List<Publication>>?
                val publicationDetailsFragment = context as PublicationDetailsFragment
                // Without a view (not created yet or already destroyed) nothing is bound.
                val view = publicationDetailsFragment.view ?: return Unit
                val viewModel = publicationDetailsFragment.viewModel
                // The branch works from the view model's current issuesResult value, and an Empty
                // state stops before any adapter or loading status is touched.
                if (viewModel.issuesResult.value is Resource.Empty) {
                    return Unit
                }
                val list = viewModel.issuesResult.value?.data
                // Each publication becomes a HubItem.Newspaper with false as its second argument;
                // a null list gives an empty list.
                val hubItems = if (list != null) {
                    list.map { publication -> HubItem.Newspaper(publication, false) }
                } else {
                    emptyList<HubItem.Newspaper>()
                }
                // The pager is rebuilt only when issues exist; a null or empty list skips straight
                // to the loading-status handling below.
                if (list != null && list.isNotEmpty()) {
                    val routerHost = publicationDetailsFragment.activity as NavigationActivity
                    val lifecycle = publicationDetailsFragment.viewLifecycleOwner
                    // The last two arguments tell the adapter whether the view model currently has
                    // any hub items and any favorite hub items.
                    val pagerAdapter = PublicationsPagerAdapter(
                        routerHost,
                        lifecycle,
                        viewModel,
                        !viewModel.hubItems.value.isNullOrEmpty(),
                        viewModel.favoriteHubItems.value.isNullOrEmpty().not()
                    )
                    publicationDetailsFragment.viewPager?.adapter = pagerAdapter
                    val tabLayout = publicationDetailsFragment.tabLayout
                    if (tabLayout != null) {
                        // Tabs are wanted only when the adapter has more than one page, for
                        // example two issues pages but not one.
                        val hasPages = pagerAdapter.count > 1
                        // Going from hidden to needed fades the tabs in from alpha 0 to 1 over 300
                        // ms; every other case sets visibility directly without animation.
                        if (tabLayout.visibility == View.GONE && hasPages) {
                            tabLayout.alpha = 0.0f
                            tabLayout.animate().alpha(1.0f).setDuration(300L).setListener(null)
                            tabLayout.visibility = View.VISIBLE
                        } else {
                            tabLayout.visibility = if (hasPages) View.VISIBLE else View.GONE
                        }
                        tabLayout.setupWithViewPager(publicationDetailsFragment.viewPager)
                    }
                    // The adapter keeps the newspapers, and if its details view already exists
                    // they are shown there at once.
                    pagerAdapter.newspapers = hubItems
                    pagerAdapter.publicationDetailsView?.showNewspapers(
                        hubItems,
                        lifecycle,
                        pagerAdapter.viewModel,
                        true
                    )
                    // A remembered issue date older than the selected newspaper's latest issue
                    // opens that date; an equal or later date, or a missing latest date, leaves
                    // the pager where it is.
                    val date = viewModel.lastIssueDate
                    if (date != null) {
                        if (date.before(viewModel.selectedNewspaper.value?.latestIssueDate)) {
                            publicationDetailsFragment.openDate(date)
                        }
                    }
                    publicationDetailsFragment.viewPager?.addOnPageChangeListener(PagerChangeListener(publicationDetailsFragment))
                }
                val issuesResult = viewModel.issuesResult.value
                // A successful but empty result shows the nothing-found text without a button;
                // every other state is rendered by LoadingStatusBinder.
                if (issuesResult is Resource.Success && issuesResult.data.isEmpty()) {
                    val string = publicationDetailsFragment.getString(R.string.local_store_nothing_found)
                    val loadingStatusView = publicationDetailsFragment.loadingStatusView
                    loadingStatusView?.showTextAndButton(string, false)
                } else {
                    viewModel.issuesResult.value?.let {
                        LoadingStatusBinder.bind(
                            it,
                            publicationDetailsFragment.loadingStatusView,
                            null
                        )
                    }
                    // enabled chooses which action button appears, the more button or the calendar
                    // button, and each gets its click handler before becoming visible.
                    if (publicationDetailsFragment.enabled) {
                        publicationDetailsFragment.moreButton?.let { button ->
                            button.setOnClickListener(com.braze.ui.widget.a_2(1, publicationDetailsFragment, button))
                            button.visibility = View.VISIBLE
                        }
                    } else {
                        publicationDetailsFragment.calendarButton?.let { button ->
                            button.setOnClickListener(MediaRegions(publicationDetailsFragment, 4))
                            button.visibility = View.VISIBLE
                        }
                    }
                }
                return Unit
            }
            2 -> {
                val throwable = p1 as Throwable
                val collectionsViewModel = context as CollectionsViewModel
                // The throwable is turned into an error using the view model's resources manager
                // and published as the catalog state.
                collectionsViewModel.catalogState.value =
                    throwable.toErrorWithResources(collectionsViewModel.resourcesManager)
                return Unit
            }
            3 -> {
                // The argument is the list of verified SKUs, and only products whose sku is in it
                // are kept.
                val verifiedIapProduct = p1 as List<String>
                val issueAccessStatus = context as IssueAccessStatus
                val list = issueAccessStatus.iapProducts
                val verified = list.filter { product -> verifiedIapProduct.contains(product.sku) }
                // The list is cleared and refilled in place, so anything holding the same list
                // sees the filtered products. An empty verified list leaves iapProducts empty, and
                // the status object itself is returned.
                list.clear()
                list.addAll(verified)
                return issueAccessStatus
            }
            4 -> {
                val frameInfo = p1 as ProfileTracker
                val recomposerFrameInfo = context as ComposeViewAdapter
                // This branch returns a Boolean. A frame named remember never matches on its own
                // and can only match through its children.
                if (frameInfo.name != "remember" && ComposeViewAdapter.b(recomposerFrameInfo, frameInfo)) {
                    return true
                }
                // Otherwise look for a direct child named "remember" that matches.
                return frameInfo.children.any { childFrame ->
                    childFrame.name == "remember" && ComposeViewAdapter.b(recomposerFrameInfo, childFrame)
                }
            }
            5 -> {
                val result = p1 as JsonElement
                // The context is only cast here. The JSON is parsed into a License with the shared
                // Gson instance and returned.
                context as ServiceStoreHolder
                return GsonProvider.gson.fromJson(result, License::class.java)
            }
            6 -> {
                p1 as Int?
                val newspapersViewModel = context as NewspapersViewModel
                // Cached newspaper data and the books repository are cleared before resetState
                // runs, so the reset starts from empty caches.
                newspapersViewModel.dalraVan = null
                newspapersViewModel.latestIssues = null
                newspapersViewModel.booksRepository.clear()
                newspapersViewModel.resetState()
                return Unit
            }
            7 -> {
                val service = p1 as ServiceHolder
                val paymentOptionsFragment = context as PaymentOptionsFragment
                // The service is copied only when a getIssuesResponse exists; otherwise the value
                // is dropped.
                paymentOptionsFragment.getIssuesResponse?.service = service.service
                return Unit
            }
            8 -> {
                PropertySetters.assign(p1 as PropertyReceiver, (context as PropertySource).value)
                return Unit
            }
            else -> {
                val requestInfo = p1 as ImageRequestInfo?
                val bounder = context as ObserverNode
                // onChanged runs only while the node is attached. Attachment is checked again
                // afterwards, so the parent callback under ObserverKeys.parent runs only if the
                // node is still attached after onChanged.
                if (bounder.isAttached) {
                    bounder.onChanged.invoke(requestInfo)
                    if (bounder.isAttached) {
                        // The lookup may yield null, in which case no parent callback receives the
                        // value.
                        val cb = bounder.lookup(ObserverKeys.parent) as Function1<ImageRequestInfo?, Unit>?
                        cb?.invoke(requestInfo)
                    }
                }
                return Unit
            }
        }
    }
}
