/*
 * Fans reading, navigation, purchase and screen events out to a list of listeners, so callers hold
 * one object that implements ReadingEventListener and the four narrower tracker interfaces at
 * once. Each override walks the list in order and repeats the same call with the same arguments.
 * Some overrides first narrow the list with filterIsInstance, so only listeners that also
 * implement SearchAnalyticsTracker, BooksAnalyticsTracker, SelfPubAnalyticsTracker or
 * AndroidAutoAnalyticsTracker hear those events. The extra public methods near the end translate
 * named app events onto existing calls. One nullable field keeps a radio issue id on this object
 * alone and never forwards it.
 */
package app.analytics

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.analytics.ReadingEventListener.ContentType
import app.analytics.ReadingEventListener.DialogAction
import app.analytics.ReadingEventListener.HomeSection
import app.analytics.ReadingEventListener.HomeTab
import app.analytics.ReadingEventListener.OfflineTarget
import app.analytics.ReadingEventListener.PermissionResult
import app.analytics.ReadingEventListener.PromoType
import app.analytics.ReadingEventListener.PurchaseItem
import app.download.Issue
import app.layout4.Article
import app.layout4.MediaItem
import com.evsanor.dravino.android.NewspaperView
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.oem.Main
import com.evsanor.dravino.android.reading.nativeflow.model.Collection

/**
 * Implementing all five interfaces lets one instance be passed wherever any of them is expected;
 * with an empty set, every forwarding method does nothing.
 */
class CompositeAnalyticsTracker(registeredTrackers: Set<ReadingEventListener>) :
    ReadingEventListener,
    SelfPubAnalyticsTracker,
    SearchAnalyticsTracker,
    BooksAnalyticsTracker,
    AndroidAutoAnalyticsTracker {

    /**
     * Copied once at construction, so later changes to the passed set are not seen here; call
     * order follows the set's iteration order, for example insertion order for a LinkedHashSet.
     * Because this is a public ArrayList, outside code can add or remove listeners later, and each
     * forward walks the list as it stands at that moment.
     */
    val trackers = ArrayList(registeredTrackers)

    /**
     * Plain fan-out: each listener is called in list order; if one throws, forEach stops there,
     * later listeners miss the event and the exception reaches the caller. Every unfiltered
     * override below behaves the same way.
     */
    override fun trackFragmentStart(fragment: FragmentActivity?) {
        trackers.forEach { it.trackFragmentStart(fragment) }
    }

    override fun trackFragmentStop(fragment: FragmentActivity?) {
        trackers.forEach { it.trackFragmentStop(fragment) }
    }

    override fun showFragment(fragment: FragmentActivity?) {
        trackers.forEach { it.showFragment(fragment) }
    }

    /**
     * onIssuesPageShown near the end routes here, so that page view reaches every listener as a
     * removeFragment call.
     */
    override fun removeFragment(fragment: FragmentActivity?) {
        trackers.forEach { it.removeFragment(fragment) }
    }

    override fun attachFragment(fragment: FragmentActivity?) {
        trackers.forEach { it.attachFragment(fragment) }
    }

    override fun hideFragment(fragment: FragmentActivity?) {
        trackers.forEach { it.hideFragment(fragment) }
    }

    override fun pauseFragment(fragment: FragmentActivity?) {
        trackers.forEach { it.pauseFragment(fragment) }
    }

    /**
     * onIssueDatePageShown near the end routes here, so that page view reaches every listener as a
     * restoreFragment call.
     */
    override fun restoreFragment(fragment: FragmentActivity?) {
        trackers.forEach { it.restoreFragment(fragment) }
    }

    override fun popFragment(fragment: FragmentActivity?) {
        trackers.forEach { it.popFragment(fragment) }
    }

    /**
     * All three arguments pass through unchanged; a null fragment or section is handed on as null,
     * and nothing here checks them.
     */
    override fun showOnboardingSection(fragment: FragmentActivity?, section: String?, contextName: HomeSection) {
        trackers.forEach { it.showOnboardingSection(fragment, section, contextName) }
    }

    override fun trackHomeTabSelection(card: PromoType, action: DialogAction, context: HomeTab) {
        trackers.forEach { it.trackHomeTabSelection(card, action, context) }
    }

    override fun startServiceWithName(service: Service, method: String) {
        trackers.forEach { it.startServiceWithName(service, method) }
    }

    override fun trackScreen(screenName: String?) {
        trackers.forEach { it.trackScreen(screenName) }
    }

    override fun openMainScreen(main: Main?) {
        trackers.forEach { it.openMainScreen(main) }
    }

    /**
     * Only listeners that also implement AndroidAutoAnalyticsTracker receive this one-argument
     * openUrl; filterIsInstance builds a fresh list on every call and skips the rest. With
     * listeners [A, B] where only B implements it, only B.openUrl(screenName) runs. The
     * three-argument openUrl further down goes to every listener.
     */
    override fun openUrl(screenName: String) {
        trackers.filterIsInstance<AndroidAutoAnalyticsTracker>().forEach { it.openUrl(screenName) }
    }

    override fun navigate(destination: String?) {
        trackers.filterIsInstance<AndroidAutoAnalyticsTracker>().forEach { it.navigate(destination) }
    }

    override fun openExternalLink(context: Activity, term: String) {
        trackers.forEach { it.openExternalLink(context, term) }
    }

    override fun clearCache() {
        trackers.forEach { it.clearCache() }
    }

    override fun cancelDownloads() {
        trackers.forEach { it.cancelDownloads() }
    }

    override fun syncData() {
        trackers.forEach { it.syncData() }
    }

    override fun clearNavigationStack() {
        trackers.forEach { it.clearNavigationStack() }
    }

    override fun setNotificationsEnabled(enabled: Boolean) {
        trackers.forEach { it.setNotificationsEnabled(enabled) }
    }

    override fun setLoading(loading: Boolean) {
        // Reaches only SearchAnalyticsTracker listeners, while setLoading2 further down goes to
        // every listener.
        trackers.filterIsInstance<SearchAnalyticsTracker>().forEach { it.setLoading(loading) }
    }

    override fun setTitle(title: String?) {
        trackers.forEach { it.setTitle(title) }
    }

    override fun trackDialogResult(
        confirmed: Boolean,
        dialogName: String?,
        result: String?,
        flowType: OfflineTarget
    ) {
        // The flow type is required, but dialogName and result may be null and are forwarded as
        // they are.
        trackers.forEach { it.trackDialogResult(confirmed, dialogName, result, flowType) }
    }

    override fun trackPermission(permission: String?, status: String?, target: OfflineTarget?) {
        trackers.forEach { it.trackPermission(permission, status, target) }
    }

    /**
     * Like setLoading, this reaches only SearchAnalyticsTracker listeners, even when a listener
     * handles every other event.
     */
    override fun updateProgress() {
        trackers.filterIsInstance<SearchAnalyticsTracker>().forEach { it.updateProgress() }
    }

    /**
     * This no-argument showError goes to Search listeners only; showError(type) further down goes
     * to every listener, so the overload chosen decides who hears the error.
     */
    override fun showError() {
        trackers.filterIsInstance<SearchAnalyticsTracker>().forEach { it.showError() }
    }

    /**
     * goBack and closeMenu reach only AndroidAutoAnalyticsTracker listeners.
     */
    override fun goBack() {
        trackers.filterIsInstance<AndroidAutoAnalyticsTracker>().forEach { it.goBack() }
    }

    override fun closeMenu() {
        trackers.filterIsInstance<AndroidAutoAnalyticsTracker>().forEach { it.closeMenu() }
    }

    override fun startCardPromoted(publication: Publication?) {
        trackers.forEach { it.startCardPromoted(publication) }
    }

    override fun logout() {
        trackers.forEach { it.logout() }
    }

    override fun startCardSwiped(issue: Issue?) {
        trackers.forEach { it.startCardSwiped(issue) }
    }

    override fun trackEvent(category: String?, action: String?) {
        trackers.forEach { it.trackEvent(category, action) }
    }

    /**
     * page and smooth pass through unchecked, so a negative or out-of-range page is handed on as
     * it is.
     */
    override fun scrollToPage(page: Int, smooth: Boolean) {
        trackers.filterIsInstance<SearchAnalyticsTracker>().forEach { it.scrollToPage(page, smooth) }
    }

    override fun onClose() {
        trackers.filterIsInstance<SearchAnalyticsTracker>().forEach { it.onClose() }
    }

    /**
     * Both this updateSetting and the one-argument updateSetting further down reach every
     * listener; a null key is still forwarded.
     */
    override fun updateSetting(key: String?, value: Boolean) {
        trackers.forEach { it.updateSetting(key, value) }
    }

    override fun onResume() {
        trackers.filterIsInstance<SearchAnalyticsTracker>().forEach { it.onResume() }
    }

    override fun onRetry() {
        trackers.filterIsInstance<SearchAnalyticsTracker>().forEach { it.onRetry() }
    }

    override fun showErrorDialogAndExit(message: String?) {
        trackers.forEach { it.showErrorDialogAndExit(message) }
    }

    override fun dismissDialog() {
        trackers.forEach { it.dismissDialog() }
    }

    override fun showCatalogFragment(fragment: FragmentActivity?, newspaper: Publication) {
        trackers.forEach { it.showCatalogFragment(fragment, newspaper) }
    }

    override fun showPurchaseOption(item: PurchaseItem, publication: Publication?) {
        trackers.forEach { it.showPurchaseOption(item, publication) }
    }

    override fun requestPurchase(
        productId: String?,
        productName: String?,
        article: Article?,
        fallbackArticle: Article?,
        premium: Boolean
    ) {
        // All five arguments go to each listener unchanged; article and fallbackArticle may both
        // be null, and no choice between them is made here.
        trackers.forEach {
            it.requestPurchase(
                productId,
                productName,
                article,
                fallbackArticle,
                premium
            )
        }
    }

    /**
     * The only call narrowed to BooksAnalyticsTracker; refreshContent, refreshAds and refreshState
     * are separate calls with their own receivers.
     */
    override fun refresh() {
        trackers.filterIsInstance<BooksAnalyticsTracker>().forEach { it.refresh() }
    }

    override fun updateLoyaltyStatus(isLoyal: Boolean) {
        trackers.forEach { it.updateLoyaltyStatus(isLoyal) }
    }

    /**
     * amount and currency pass through as given, with no rounding or currency check, so each
     * listener sees the same Double.
     */
    override fun trackRevenue(amount: Double, currency: String) {
        trackers.forEach { it.trackRevenue(amount, currency) }
    }

    override fun setBookmarked(bookmarked: Boolean) {
        trackers.filterIsInstance<SearchAnalyticsTracker>().forEach { it.setBookmarked(bookmarked) }
    }

    override fun reloadData() {
        trackers.filterIsInstance<SearchAnalyticsTracker>().forEach { it.reloadData() }
    }

    override fun setFullscreen(fullscreen: Boolean) {
        trackers.filterIsInstance<SearchAnalyticsTracker>().forEach { it.setFullscreen(fullscreen) }
    }

    override fun clearSelection() {
        trackers.filterIsInstance<SearchAnalyticsTracker>().forEach { it.clearSelection() }
    }

    /**
     * showToast and launchActivity are the only calls narrowed to SelfPubAnalyticsTracker.
     */
    override fun showToast(resId: Int, title: String) {
        trackers.filterIsInstance<SelfPubAnalyticsTracker>().forEach { it.showToast(resId, title) }
    }

    /**
     * The featured-document helpers near the end route through here, so only SelfPub listeners see
     * them. For example, onFeaturedDocumentOpened(3, 42) becomes launchActivity(null, 3, "42"):
     * the index arrives as requestCode and the id as its toString() text.
     */
    override fun launchActivity(activity: Activity?, requestCode: Int, title: String) {
        trackers.filterIsInstance<SelfPubAnalyticsTracker>().forEach { it.launchActivity(activity, requestCode, title) }
    }

    /**
     * trackSettingsOpened near the end routes here, so the section string reaches every listener
     * as the message copy.
     */
    override fun showMessage(copy: String) {
        trackers.forEach { it.showMessage(copy) }
    }

    override fun clearSearch() {
        trackers.filterIsInstance<SearchAnalyticsTracker>().forEach { it.clearSearch() }
    }

    override fun refreshAds() {
        trackers.forEach { it.refreshAds() }
    }

    override fun onBackPressed() {
        trackers.forEach { it.onBackPressed() }
    }

    override fun finishSession() {
        trackers.forEach { it.finishSession() }
    }

    /**
     * Unlike the one-argument openUrl, this overload reaches every listener, and a null url is
     * forwarded as it is.
     */
    override fun openUrl(context: Activity, url: String?, term: String) {
        trackers.forEach { it.openUrl(context, url, term) }
    }

    override fun showCollection(fragment: FragmentActivity?, collection: Collection) {
        trackers.forEach { it.showCollection(fragment, collection) }
    }

    override fun onPermissionResult(action: PermissionResult) {
        trackers.forEach { it.onPermissionResult(action) }
    }

    /**
     * trackPurchaseCompleted near the end calls this with null for the last two arguments, so
     * listeners must accept null category and price.
     */
    override fun trackPurchase(itemId: String?, itemName: String?, itemCategory: String?, price: String?) {
        trackers.forEach { it.trackPurchase(itemId, itemName, itemCategory, price) }
    }

    override fun openArticleInReader(context: Activity, newspaper: Issue) {
        trackers.forEach { it.openArticleInReader(context, newspaper) }
    }

    override fun clearSession() {
        trackers.forEach { it.clearSession() }
    }

    override fun downloadCatalogItem(publication: Publication) {
        trackers.forEach { it.downloadCatalogItem(publication) }
    }

    override fun refreshContent() {
        trackers.forEach { it.refreshContent() }
    }

    override fun shareContent(content: ContentType, title: String) {
        trackers.forEach { it.shareContent(content, title) }
    }

    override fun launchSubscription(context: Activity, article: Article) {
        trackers.forEach { it.launchSubscription(context, article) }
    }

    override fun setSearchVisible(visible: Boolean) {
        trackers.filterIsInstance<SearchAnalyticsTracker>().forEach { it.setSearchVisible(visible) }
    }

    /**
     * The view may be null while the issue is required; both are handed on unchanged.
     */
    override fun bindNewspaperView(view: NewspaperView?, newspaper: Issue) {
        trackers.forEach { it.bindNewspaperView(view, newspaper) }
    }

    /**
     * Reaches only AndroidAutoAnalyticsTracker listeners, like navigate and goBack.
     */
    override fun showHome() {
        trackers.filterIsInstance<AndroidAutoAnalyticsTracker>().forEach { it.showHome() }
    }

    override fun showCatalogItem(publication: Publication) {
        trackers.forEach { it.showCatalogItem(publication) }
    }

    override fun launchOffer(context: Activity, article: Article) {
        trackers.forEach { it.launchOffer(context, article) }
    }

    override fun showFragmentTitle(fragment: FragmentActivity?, title: String) {
        trackers.forEach { it.showFragmentTitle(fragment, title) }
    }

    override fun showArticle(issue: Issue?) {
        trackers.forEach { it.showArticle(issue) }
    }

    override fun showDialog(article: Article) {
        trackers.forEach { it.showDialog(article) }
    }

    override fun showIssue(issue: Issue?) {
        trackers.forEach { it.showIssue(issue) }
    }

    /**
     * The index is forwarded without a range check.
     */
    override fun setTabIndex(index: Int) {
        trackers.forEach { it.setTabIndex(index) }
    }

    override fun setCatalogFavorite(publication: Publication, favorite: Boolean) {
        trackers.forEach { it.setCatalogFavorite(publication, favorite) }
    }

    override fun scrollToTop() {
        trackers.forEach { it.scrollToTop() }
    }

    override fun clearFavorites() {
        trackers.forEach { it.clearFavorites() }
    }

    override fun updateResumeState() {
        trackers.forEach { it.updateResumeState() }
    }

    /**
     * Forwarded like any other event; a listener that is itself a CompositeAnalyticsTracker would
     * pass it on to its own list in turn.
     */
    override fun notifyTrackers() {
        trackers.forEach { it.notifyTrackers() }
    }

    override fun openSearch() {
        trackers.filterIsInstance<SearchAnalyticsTracker>().forEach { it.openSearch() }
    }

    override fun closeSearch() {
        trackers.filterIsInstance<SearchAnalyticsTracker>().forEach { it.closeSearch() }
    }

    override fun trackNavigation(from: String, to: String) {
        trackers.forEach { it.trackNavigation(from, to) }
    }

    /**
     * A null issue is forwarded, and each listener decides what a save with no issue means.
     */
    override fun saveArticle(transfer: Issue?) {
        trackers.forEach { it.saveArticle(transfer) }
    }

    override fun stopReading() {
        trackers.forEach { it.stopReading() }
    }

    /**
     * record near the end routes translation language choices here, so listeners receive the
     * source language as terms and the chosen one as appliedFilters.
     */
    override fun trackSearch(terms: String, appliedFilters: String) {
        trackers.forEach { it.trackSearch(terms, appliedFilters) }
    }

    override fun closeFragment(fragment: FragmentActivity?) {
        trackers.forEach { it.closeFragment(fragment) }
    }

    override fun reloadFragment(fragment: FragmentActivity?) {
        trackers.forEach { it.reloadFragment(fragment) }
    }

    override fun openIssue(issue: Issue) {
        trackers.forEach { it.openIssue(issue) }
    }

    override fun refreshLocation() {
        trackers.forEach { it.refreshLocation() }
    }

    override fun openDialog() {
        trackers.forEach { it.openDialog() }
    }

    override fun hideProgress() {
        trackers.forEach { it.hideProgress() }
    }

    override fun openCatalogItem(activity: Activity, publication: Publication) {
        trackers.forEach { it.openCatalogItem(activity, publication) }
    }

    override fun updateSetting(value: Boolean) {
        trackers.forEach { it.updateSetting(value) }
    }

    override fun showError(type: String) {
        trackers.forEach { it.showError(type) }
    }

    override fun onAppOpened() {
        trackers.forEach { it.onAppOpened() }
    }

    /**
     * count and hasMore pass through as given; a count of 0 is still forwarded, so each listener
     * decides what an empty result means.
     */
    override fun onArticleSearchLoaded(count: Int, hasMore: Boolean) {
        trackers.forEach { it.onArticleSearchLoaded(count, hasMore) }
    }

    override fun onArticleTabClick() {
        trackers.forEach { it.onArticleTabClick() }
    }

    override fun onArticlesSeeAll() {
        trackers.forEach { it.onArticlesSeeAll() }
    }

    override fun onBundlePurchased() {
        trackers.forEach { it.onBundlePurchased() }
    }

    override fun onPublicationTabClick() {
        trackers.forEach { it.onPublicationTabClick() }
    }

    override fun onPublicationsSeeAll() {
        trackers.forEach { it.onPublicationsSeeAll() }
    }

    override fun onSingleIssuePurchased() {
        trackers.forEach { it.onSingleIssuePurchased() }
    }

    override fun onTenIssuesOpened() {
        trackers.forEach { it.onTenIssuesOpened() }
    }

    override fun onThirtyArticlesRead() {
        trackers.forEach { it.onThirtyArticlesRead() }
    }

    override fun openOffer(activity: Activity, article: Article) {
        trackers.forEach { it.openOffer(activity, article) }
    }

    override fun openSubscription(activity: Activity, article: Article) {
        trackers.forEach { it.openSubscription(activity, article) }
    }

    override fun resetNavigation() {
        trackers.forEach { it.resetNavigation() }
    }

    /**
     * Unlike setLoading, this reaches every listener, not just Search ones.
     */
    override fun setLoading2(isSignedIn: Boolean) {
        trackers.forEach { it.setLoading2(isSignedIn) }
    }

    override fun setValue(key: String?, value: Boolean) {
        trackers.forEach { it.setValue(key, value) }
    }

    override fun showLatestNews(fragment: FragmentActivity?) {
        trackers.forEach { it.showLatestNews(fragment) }
    }

    override fun showSplash(fragment: FragmentActivity?) {
        trackers.forEach { it.showSplash(fragment) }
    }

    /**
     * Both articles and both names may be null; isForward is handed on as given and is not derived
     * from them.
     */
    override fun trackStoriesNavigation(source: String?, destination: String?, currentArticle: Article?, nextArticle: Article?, isForward: Boolean) {
        trackers.forEach { it.trackStoriesNavigation(source, destination, currentArticle, nextArticle, isForward) }
    }

    /**
     * refreshState, hideLoading and showLoading reach only SearchAnalyticsTracker listeners.
     */
    override fun refreshState() {
        trackers.filterIsInstance<SearchAnalyticsTracker>().forEach { it.refreshState() }
    }

    override fun hideLoading() {
        trackers.filterIsInstance<SearchAnalyticsTracker>().forEach { it.hideLoading() }
    }

    override fun showLoading() {
        trackers.filterIsInstance<SearchAnalyticsTracker>().forEach { it.showLoading() }
    }

    /** The settings screen (or one of its sections) was opened; reported as the settings screen event. */
    fun trackSettingsOpened(section: String) = showMessage(section)

    /** A featured document was opened from the carousel; reported as the carousel tap. */
    fun trackFeaturedDocumentOpened(activity: Activity?, index: Int, title: String) = launchActivity(activity, index, title)

    /** A store purchase went through: the product's name and its price as shown. */
    fun trackPurchaseCompleted(name: String?, price: String?) = trackPurchase(name, price, null, null)

    /** A featured document was opened from the hub (no activity at hand); reported as the carousel tap. */
    fun onFeaturedDocumentOpened(index: Int, id: Any) = launchActivity(null, index, id.toString())

    /** The issue the radio plays, set when the radio starts on an issue. */
    private var currentRadioIssueCid: String? = null

    /**
     * Returns null until setRadioIssueCid runs on this same instance; the value is never sent to
     * any listener.
     */
    fun getRadioIssueCid(): String? = currentRadioIssueCid

    /**
     * Overwrites any earlier id, so only the last one set is kept; cid is non-null, so once set
     * the field cannot return to null through this class.
     */
    fun setRadioIssueCid(cid: String) {
        currentRadioIssueCid = cid
    }

    /** The publication's editions or supplements page was shown; reported as the supplements screen. */
    fun onIssuesPageShown(activity: FragmentActivity?) = removeFragment(activity)

    /** The publication's issue-date page was shown; reported as the latest-issues screen. */
    fun onIssueDatePageShown(activity: FragmentActivity?) = restoreFragment(activity)

    /** A translation language was chosen (from the source language code to the chosen one); reported as the translate event. */
    fun record(fromLanguage: String, toLanguage: String) = trackSearch(fromLanguage, toLanguage)

    /** The reading-event check of [Companion.validateReadingArgs], for callers holding a tracker. */
    @JvmName("validateTrackerReadingArgs")
    fun validateReadingArgs(
        type: MediaItem.MediaType,
        title: String?,
        issueDate: String,
        issueSlug: String,
        pageNumber: String
    ) = Companion.validateReadingArgs(type, title, issueDate, issueSlug, pageNumber)

    /**
     * Lets validateReadingArgs be called without an instance; the instance method above delegates
     * here with the same five arguments.
     */
    companion object {
        // @JvmStatic also emits a static validateReadingArgs on the class with the same JVM
        // signature as the instance method. That is why the instance method is renamed to
        // validateTrackerReadingArgs for Java callers, while Kotlin callers use
        // validateReadingArgs for both.
        @JvmStatic
        fun validateReadingArgs(
            type: MediaItem.MediaType,
            title: String?,
            issueDate: String,
            issueSlug: String,
            pageNumber: String
        ) {
            // Intentionally left empty.
        }
    }
}
