/*
 * Builds the purchase options shown on a bundle hub screen for one issue and publishes them
 * through resultLiveData. load and subscribeToCids start three kinds of loading: the bundle list
 * from BundleStore, the issues of each payment cid, and the latest issues of the current service.
 * Each finished load stores its result and calls publishItems, which waits until every source has
 * data. It then picks the relevant bundles, prices their products through billing, and hands them
 * to buildItems, which groups them into ordered list items. paymentOptions should be set before
 * load, because the cids and the issue date both come from it.
 */
package app.bundles3

import com.android.billingclient.api.ProductDetails
import androidx.lifecycle.MutableLiveData

import app.layout.MultiHandler

import app.analytics.CompositeAnalyticsTracker
import app.billing.BillingManager
import app.bundles2.PaymentOptionsItem
import app.bundles4.BundleStore
import app.catalog3.LatestIssuesRepository
import app.catalog3.NewspaperFilterLoader
import app.config.AppConfig
import app.config.UserPreferences
import app.core.Resource
import app.core.StringProvider
import app.core.hasData
import app.core.isError
import app.core.isLoading
import app.prilelor.PaymentViewModel
import app.prilelor.StoreViewModel
import app.store.IssueFetcher
import billing.PurchaseSubmitter

import ch.laregione.app.R

import com.evsanor.dravino.android.core.GetIssuesResponse
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.core.catalog.Newspaper
import com.evsanor.dravino.android.core.catalog.bundles.Bundle
import com.evsanor.dravino.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.dravino.android.iap.IapProduct
import com.evsanor.dravino.android.publications.model.HubItem

import java.util.ArrayList
import java.util.Date

/**
 * Extends PaymentViewModel and passes it every constructor dependency except bundleRepository;
 * publishItems reaches billing through the inherited paymentDataDelegate.
 */
class BundleHubViewModel(
    private val bundleRepository: BundleStore,
    resourcesManager: StringProvider,
    issueRepository: IssueFetcher,
    billingService: BillingManager,
    appConfiguration: AppConfig,
    inAppDataSource: PurchaseSubmitter,
    userSettings: UserPreferences,
    paymentDataDelegate: StoreViewModel,
    analyticsTracker: CompositeAnalyticsTracker
) : PaymentViewModel(
    issueRepository,
    billingService,
    appConfiguration,
    inAppDataSource,
    resourcesManager,
    userSettings,
    paymentDataDelegate,
    analyticsTracker
) {

    /**
     * Input for one hub screen: the issue being bought, an optional explicit cid list, and flags
     * that hide the single-issue offers or show them as the latest issue.
     */
    data class BundlePaymentOptions(
        val getIssueResponse: GetIssuesResponse?,
        val cids: List<String>?,
        val notAllowBuyingSingleIssue: Boolean,
        val showSingleIssueAsLatest: Boolean
    )

    /**
     * Orders bundle and newspaper pairs inside one per-cid group.
     */
    private class NewspaperBundleComparator : Comparator<Pair<Bundle, NewspaperBundleInfo>> {
        override fun compare(
            a: Pair<Bundle, NewspaperBundleInfo>,
            b: Pair<Bundle, NewspaperBundleInfo>
        ): Int {
            // Visible bundles sort before hidden ones; displayOrder only breaks ties within the
            // same visibility.
            if (a.first.hidden != b.first.hidden) return if (a.first.hidden) 1 else -1
            // The display order inside the group
            return compareValues(a.second.displayOrder, b.second.displayOrder)
        }
    }

    /**
     * Orders the per-newspaper-set groups: ascending sortOrder, then the bundle with more
     * newspapers first.
     */
    private class BundleArticleComparator : Comparator<PaymentOptionsItem.SingleBundleItem> {
        override fun compare(
            a: PaymentOptionsItem.SingleBundleItem,
            b: PaymentOptionsItem.SingleBundleItem
        ): Int {
            return if (a.bundle.sortOrder == b.bundle.sortOrder) {
                // The arguments are swapped, so with equal sortOrder a bundle with 3 newspapers
                // comes before one with 1.
                compareValues(b.bundle.newspapers.size, a.bundle.newspapers.size)
            } else {
                compareValues(a.bundle.sortOrder, b.bundle.sortOrder)
            }
        }
    }

    /**
     * Sorts bundles by third-party reference, then the newest validity start, then the newest
     * validity end.
     */
    private class BundleDateComparator : Comparator<Bundle> {
        override fun compare(a: Bundle, b: Bundle): Int {
            // compareValues counts null as smaller, so a null reference sorts before any set
            // value.
            val diff = compareValues(a.thirdPartyReference(), b.thirdPartyReference())
            return if (diff != 0) {
                diff
            } else {
                // b comes before a here, so the later fromDate sorts first, and a bundle with no
                // validation settings sorts after dated ones.
                val startDateComparison =
                    compareValues(b.validationSettings?.fromDate, a.validationSettings?.fromDate)
                if (startDateComparison != 0) {
                    startDateComparison
                } else {
                    // Used only when both start dates are equal; the later toDate wins the same
                    // way.
                    compareValues(b.validationSettings?.toDate, a.validationSettings?.toDate)
                }
            }
        }
    }

    /**
     * Orders the bundles inside one SingleBundleItem group; the constructor argument is never
     * read.
     */
    private class SortComparator(@Suppress("UNUSED_PARAMETER") ignoreCase: Int) :
        Comparator<Bundle> {

        override fun compare(a: Bundle, b: Bundle): Int {
            // A bundle covering more newspaper codes sorts first, e.g. 3 codes before 2.
            if (a.newspaperCodes.size != b.newspaperCodes.size) {
                return if (a.newspaperCodes.size > b.newspaperCodes.size) -1 else 1
            }

            // Sorts the bundle's own newspapers list in place as a side effect, so that its first
            // entry holds the lowest displayOrder.
            a.newspapers.sortBy { it.displayOrder }
            // A bundle with no newspapers gets Int.MAX_VALUE and sorts after every bundle that has
            // one.
            val aOrder = a.newspapers.firstOrNull()?.displayOrder ?: Int.MAX_VALUE

            b.newspapers.sortBy { it.displayOrder }
            val bOrder = b.newspapers.firstOrNull()?.displayOrder ?: Int.MAX_VALUE

            return compareValues(aOrder, bOrder)
        }
    }

    /**
     * Set from outside before load; a null value means no cids, no issue date, and single-issue
     * offers allowed.
     */
    var paymentOptions: BundlePaymentOptions? = null

    /**
     * The date of the issue being bought; buildItems uses it to check bundle validity and to date
     * the issue entries.
     */
    val issueDate get() = paymentOptions?.getIssueResponse?.date

    // The given cid list is used; without one, only the issue's own cid is used
    private val cids: List<String>
        get() = if (paymentOptions?.cids == null) {
            // With no cid list in paymentOptions this yields at most one cid, the issue's own;
            // when a list is present, that list is used as given.
            paymentOptions?.getIssueResponse?.getCid()?.let { listOf(it) } ?: emptyList()
        } else {
            paymentOptions?.cids ?: emptyList()
        }

    private val hubDisposables = s00.a_2()

    /**
     * Result of the latest-issues load for the current service; Empty until subscribeToCids stores
     * a value or the loader answers.
     */
    private var latestIssuesState: Resource<List<Newspaper>> = Resource.Empty(false)
    /**
     * Issue load state for each payment cid; publishItems needs every entry to have data before it
     * builds anything.
     */
    private val bundleStates = mutableMapOf<String, Resource<List<Newspaper>>>()
    private val issuesSource: NewspaperFilterLoader = NewspaperFilterLoader(null)
    /**
     * Cache of issues for each service and cid pair, sized by the publications_latest_issues_count
     * resource.
     */
    private val issuesCache: LatestIssuesRepository = LatestIssuesRepository(
        resourcesManager.context.resources.getInteger(R.integer.publications_latest_issues_count)
    )

    /**
     * Receives Loading while any source is still loading, then the built list wrapped in the
     * bundle resource.
     */
    val resultLiveData = MutableLiveData<Resource<List<PaymentOptionsItem<*>>>>()
    val titleLiveData = MutableLiveData<String?>()

    /** The thumbnail host of the active service, for the covers of the offers (ViewUpdateTask kind 0). */
    val thumbnailUrl = MutableLiveData<String?>()

    /**
     * Starts or restarts every load, and shows Loading only if a source is still busy after the
     * subscriptions are made.
     */
    fun load() {
        // With no current service nothing loads and resultLiveData keeps its previous value.
        val service = MultiHandler.currentService() ?: return
        subscribeToCids(service)
        bundleRepository.refreshSubscriptions()
        // If every source already holds a finished state, no Loading is posted; the subscription
        // callbacks deliver the list instead.
        val idle = bundleRepository.bundlesState.value !is Resource.Loading &&
                bundleStates.values.none { it.isLoading() } && !latestIssuesState.isLoading()
        if (!idle) {
            resultLiveData.value = Resource.Loading()
        }
    }

    /**
     * Registers all three sources. Each callback stores its new state first and then calls
     * publishItems, so publishing sees the newest state.
     */
    fun subscribeToCids(service: Service) {
        val filter = CatalogFilters.createAllFilter()
        filter.setServices(service)

        // The cache returns the current state at once, or null, which is stored as Empty; later
        // results arrive through the callback.
        cids.forEach { cid ->
            bundleStates[cid] = issuesCache.getIssues(service to cid) {
                bundleStates[cid] = it
                publishItems(this)
            } ?: Resource.Empty(false)
        }
        // Every change of the bundle list triggers a rebuild; errors go to the second handler.
        bundleRepository.bundlesState
            .subscribe(
                { publishItems(this) },
                { t80.a_2.a.b(it) }
            )
            .also { hubDisposables.c(it) }
        // The filter covers the whole catalog of the given service and is used for the latest
        // issues shown with full bundles.
        latestIssuesState = issuesSource.loadFilter(filter) {
            latestIssuesState = it
            publishItems(this)
        } ?: Resource.Empty(false)
    }

    /**
     * Retries only the failed loads: errored cid states and a failed latest-issues load are
     * cleared while successful ones are kept, then load runs again.
     */
    fun reset() {
        for (item in bundleStates) {
            if (item.value.isError()) {
                issuesCache.invalidate(item.key)
                bundleStates[item.key] = Resource.Empty(false)
            }
        }
        // Clearing the loader as well as the state makes the next loadFilter call fetch again
        // rather than return the failure.
        if (latestIssuesState is Resource.Failure) {
            latestIssuesState = Resource.Empty(false)
            issuesSource.clear()
        }
        load()
    }

    /**
     * Ends the subscriptions and empties both loaders when the view model is destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        hubDisposables.d()
        issuesSource.clear()
        issuesCache.clearCache()
    }

    /**
     * Turns the chosen bundles into list items in up to five sections, each taking its bundles out
     * of bundlesLeft so that a bundle appears at most once.
     */
    fun buildItems(
        bundles: ArrayList<Bundle>,
        localizedProducts: List<IapProduct>?,
        issueResponse: GetIssuesResponse?
    ): ArrayList<PaymentOptionsItem<*>> {
        // A copy, so removals from it leave the caller's list unchanged.
        val bundlesLeft = ArrayList(bundles)
        val items = ArrayList<PaymentOptionsItem<*>>()
        val payCids = cids
        val payDate = issueDate
        // Section one gathers every visible all-inclusive bundle valid on the issue date into a
        // single BundleItem.
        bundlesLeft.filter { !it.hidden && it.allIncluded && it.isValidOn(issueDate) }
            .sortedWith(BundleDateComparator())
            .takeIf { it.isNotEmpty() }
            ?.let { sameNewspaperBundles ->
                val issues = (latestIssuesState.getData() ?: emptyList())
                    .toHubItems(payCids, payDate)
                // Only the first section uses the service-wide latest issues, with the entries of
                // the payment cids moved to the front.
                items.add(PaymentOptionsItem.BundleItem(issues, sameNewspaperBundles))
                bundlesLeft.removeAll(sameNewspaperBundles)
            }

        // Section two is skipped only when notAllowBuyingSingleIssue is true; a null
        // paymentOptions still allows it.
        if (paymentOptions?.notAllowBuyingSingleIssue != true) {
            // When no localized products are given, only hidden prepaid-issue-list bundles
            // containing the issue's cid are offered. Bundles lacking a newspaper with that
            // title are skipped, so first() always finds one.
            if (localizedProducts.isNullOrEmpty()) {
                paymentOptions?.getIssueResponse?.getCid()
                    ?.let { paymentCid ->
                        val infoDate = issueDate
                        // Candidates are hidden bundles of the prepaid issue-date-list kind that
                        // include a newspaper titled with the issue's cid.
                        bundlesLeft.filter { it.hidden && it.accessType == Bundle.AccessType.PrepaidIssueDateList && it.newspapers.any { n -> n.title == paymentCid } }
                            // Stops after the first bundle that gets removed
                            .any { bundle ->
                                val info = bundle.newspapers.first { it.title == paymentCid }
                                    .let { found ->
                                        if (found.date != infoDate && infoDate != null) {
                                            // The copy carries the issue date, so the bundle's own
                                            // newspaper entry keeps its original date.
                                            found.copy().also { it.date = infoDate }
                                        } else {
                                            found
                                        }
                                    }
                                items.add(
                                    PaymentOptionsItem.NewspaperBundleInfoItem(
                                        info,
                                        bundle,
                                        paymentOptions?.showSingleIssueAsLatest
                                            ?: false
                                    )
                                )
                                bundlesLeft.remove(bundle)
                            }
                    }
            } else {
                // With localized products, each one becomes its own item in the given order, and
                // no bundle is removed.
                localizedProducts.forEach { product ->
                    items.add(
                        PaymentOptionsItem.IapProductItem(
                            product,
                            issueResponse,
                            paymentOptions?.showSingleIssueAsLatest ?: false
                        )
                    )
                }
            }
        }

        // Section three builds one BundlePairItem per cid that has loaded issues. A bundle
        // matching two cids goes only to the first one, because it has already been removed.
        cids.forEach { paymentCid ->
            bundleStates[paymentCid]?.getData()?.takeIf { it.isNotEmpty() }?.let { issues ->
                bundlesLeft
                    .filter { bundle ->
                        bundle.isValidOn(issueDate) && (bundle.hidden && bundle.accessType != Bundle.AccessType.PrepaidIssueDateList ||
                                (!bundle.hidden && bundle.newspaperCodes.size == 1)) && bundle.newspapers.any {
                            // A newspaper titled "all" matches every cid.
                            it.title == paymentCid || it.title == "all"
                        }
                    }
                    .filter { bundle ->
                        (
                                bundle.newspapers
                                    .firstOrNull { it.title == paymentCid || it.title == "all" }
                                    ?.rating ?: 0F
                                )
                            .let { rating -> rating > 0F } or
                                (bundle.getPrice() > 0)
                    }
                    .mapNotNull { bundle ->
                        val info = bundle.newspapers
                            .firstOrNull { it.title == paymentCid || it.title == "all" }
                        // A visible bundle with no positive rating takes its price as the rating.
                        // This changes the newspaper info object held by the bundle.
                        if (!bundle.hidden && (info?.rating ?: 0F) <= 0.0F && info != null) {
                            info.rating = bundle.getPrice()
                        }
                        // The removal happens inside mapNotNull, so a matching bundle leaves
                        // bundlesLeft even when it has no info entry.
                        bundlesLeft.remove(bundle)
                        info?.let { bundle to it }
                    }
                    .sortedWith(NewspaperBundleComparator())
                    .takeIf { it.isNotEmpty() }
                    ?.let { sameNewspaperBundles ->
                        val issuesList =
                            issues.toHubItems()
                        // These issues come straight from the cid's own load in their original
                        // order, without reordering or redating.
                        items.add(
                            PaymentOptionsItem.BundlePairItem(
                                issuesList,
                                sameNewspaperBundles
                            )
                        )
                    }
            }
        }

        // Section four groups the remaining visible bundles that are valid on the issue date by
        // their set of newspaper codes.
        val singleItems = ArrayList<PaymentOptionsItem.SingleBundleItem>()
        // Sorting the codes makes the key ignore order, so bundles with codes [B, A] and [A, B]
        // share one group.
        bundlesLeft.filter { !it.hidden && it.isValidOn(issueDate) }
            .groupBy { bundle ->
                bundle.newspaperCodes
                    .sorted()
            }
            .forEach { (_, sameBundles) ->
                val sortedBundles = sameBundles.sortedWith(
                    SortComparator(0)
                )
                // The group's issues come from the first bundle in the unsorted group, not from
                // the first bundle after SortComparator.
                val issues = (sameBundles.first().items as List<Newspaper>)
                    .toHubItems(payCids, payDate)
                singleItems.add(PaymentOptionsItem.SingleBundleItem(issues, sortedBundles))
                bundlesLeft.removeAll(sameBundles)
            }
        // Sorting a list of one item would change nothing, so the comparator is applied only when
        // there are two or more.
        if (singleItems.size > 1) singleItems.sortWith(BundleArticleComparator())
        items.addAll(singleItems)

        // The restore and footer rows are added only when at least one offer exists, so an empty
        // result stays empty.
        if (items.isNotEmpty()) {
            items.add(PaymentOptionsItem.IntKeyItem("RestorePurchasesItemView", 6))
            items.add(PaymentOptionsItem.StringKeyItem("FooterItemView", 5))
        }
        return items
    }

    companion object {

        /**
         * Wraps newspapers as hub items. The entries of the given cids move to the front in their
         * original order, e.g. [X(a), Y(b), Z(a)] with cids [a] becomes [X, Z, Y].
         */
        fun List<Newspaper>.toHubItems(
            localAccessCids: List<String>? = null,
            accessDate: Date? = null
        ): ArrayList<HubItem.Newspaper> {
            return arrayListOf<HubItem.Newspaper>().also { toList ->
                // Newspapers of the accessible cids go to the front, in their original order
                var index = 0
                this.forEach { publication ->
                    var newspaper = publication
                    // With no cid list nothing moves and no date changes.
                    if (localAccessCids != null && newspaper.cid in localAccessCids) {
                        // The entry is cloned before its date is changed, so the source list's
                        // newspaper keeps its own issueDate.
                        if (accessDate != null && newspaper.issueDate != accessDate) {
                            newspaper = newspaper.clone() as Newspaper
                            newspaper.issueDate = accessDate
                        }
                        // index counts the cid entries added so far, which keeps them in their
                        // original order at the front.
                        toList.add(index, HubItem.Newspaper(newspaper))
                        index++
                    } else {
                        toList.add(HubItem.Newspaper(newspaper))
                    }
                }
            }
        }

        /**
         * Builds and posts the item list once every source has data. It returns without posting
         * while any source is loading or failed.
         */
        private fun publishItems(viewModel: BundleHubViewModel) {
            with(viewModel) {
                // The condition uses the eager and function, so every check runs, and it needs
                // data from the bundle list, every cid and the latest issues.
                if (bundleRepository.bundlesState.value.hasData().and(bundleStates.values.all { it.hasData() })
                        .and(latestIssuesState.hasData())
                ) {
                    val payCids = cids
                    // The fallback to an empty Success is not reached in practice, because the
                    // check above already requires the bundle state to have data.
                    val bundles = bundleRepository.bundlesState.value ?: Resource.Success(
                        emptyList<Bundle>(),
                        false
                    )
                    val p = paymentOptions
                    val baseInfo = p?.getIssueResponse
                    // Products tied to a bundle number pick out and label the bundles sold through
                    // in-app purchase.
                    val baseNewspaperProducts = baseInfo?.iapProducts?.filter { it.internalBundleId != null }
                    // Products with no bundle number are passed to buildItems as the single-issue
                    // products, and their skus are also priced.
                    val baseHiddenBundles = baseInfo?.iapProducts?.filter { it.internalBundleId == null }
                    // A bundle stays if a linked product matches its number, which also attaches
                    // that product to it. Failing that, an unloaded bundle stays if it is visible
                    // and priced (when no cids are given) or hidden or priced and covers a payment
                    // cid. The eager or means the product is attached even when the other side
                    // also holds.
                    bundles.getData()?.also { allBundles ->
                        val filteredBundles = allBundles
                            .filterTo(ArrayList()) {
                                //for hidden bundles and bundles with price and not loaded
                                (baseNewspaperProducts?.find { baseProduct -> baseProduct.internalBundleId == it.bundleNumber }
                                    ?.also { baseProduct -> it.iapProduct = baseProduct } != null) or
                                        (
                                                !it.loaded and
                                                        if (payCids == emptyList<String>()) {
                                                            (!it.hidden).and(it.getPrice() > 0)
                                                        } else {
                                                            //and hidden bundles and bundles with price that contains paymentCIDs
                                                            it.hidden.or(it.getPrice() > 0).and(
                                                                it.containsAny(*payCids.toTypedArray())
                                                            )
                                                        }
                                                )
                            }
                        // The product ids to price are the kept bundles' lazy product ids plus the
                        // skus of the unlinked products, with a null sku sent as an empty string.
                        filteredBundles
                            .filter { it.lazyProductId.value != null }
                            .map { bundle -> bundle.lazyProductId.value ?: "" }
                            .let { resultProducts ->
                                resultProducts + (baseHiddenBundles?.map { it.sku ?: "" } ?: emptyList())
                            }
                            .takeIf { it.isNotEmpty() }
                            ?.let { localizedProducts ->
                                paymentDataDelegate.billingService.querySkuDetails(localizedProducts)
                                    .subscribe { details ->
                                        // The offers are priced from this answer: the payment screen's own load,
                                        // which prices the same response, may not have done so yet. Products not
                                        // asked for keep the details they have.
                                        baseInfo?.applyProductDetails(baseInfo.iapProducts
                                            .mapNotNull { product -> product.productDetails?.let { (product.sku ?: "") to it } }
                                            .toMap() + details as Map<String, ProductDetails>)
                                        // Posts the list built after pricing, keeping the status
                                        // of the bundle resource around the new data.
                                        resultLiveData.postValue(
                                            bundles.withData(
                                                buildItems(
                                                    filteredBundles,
                                                    baseHiddenBundles,
                                                    baseInfo
                                                )
                                            )
                                        )
                                    }
                                    .also { hubDisposables.c(it) }
                            }
                            ?: run {
                                // When there is nothing to price, the list is built and posted at
                                // once, without a billing request.
                                resultLiveData.postValue(
                                    bundles.withData(
                                        buildItems(
                                            filteredBundles,
                                            baseHiddenBundles,
                                            baseInfo
                                        )
                                    )
                                )
                            }
                    }
                }
            }
        }
    }
}
