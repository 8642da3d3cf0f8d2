package app.analytics

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.download.Issue
import app.layout4.Article
import com.evsanor.dravino.android.NewspaperView
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.oem.Main
import com.evsanor.dravino.android.reading.nativeflow.model.Collection

/**
 * Describes the events which occur during the reading flow.
 */
interface ReadingEventListener {

    // Events reported by some trackers only; a tracker that does not report one ignores it.
    fun clearNavigationStack()

    fun setTitle(title: String?)

    fun showArticle(issue: Issue?)

    fun showError(type: String)

    fun updateSetting(value: Boolean)

    fun onAppOpened()

    fun onArticleSearchLoaded(count: Int, hasMore: Boolean)

    fun onArticleTabClick()

    fun onArticlesSeeAll()

    fun onBundlePurchased()

    fun onPublicationTabClick()

    fun onPublicationsSeeAll()

    fun onSingleIssuePurchased()

    fun onTenIssuesOpened()

    fun onThirtyArticlesRead()

    fun openOffer(activity: Activity, article: Article)

    fun openSubscription(activity: Activity, article: Article)

    fun resetNavigation()

    fun setLoading2(isSignedIn: Boolean)

    fun setValue(key: String?, value: Boolean)

    fun showLatestNews(fragment: FragmentActivity?)

    fun showSplash(fragment: FragmentActivity?)

    fun trackStoriesNavigation(source: String?, destination: String?, currentArticle: Article?, nextArticle: Article?, isForward: Boolean)

    fun clearFavorites() {}

    fun notifyTrackers() {}

    fun showErrorDialogAndExit(message: String?) {}

    fun startCardPromoted(publication: Publication?) {}

    fun startCardSwiped(issue: Issue?) {}

    fun trackNavigation(from: String, to: String) {}

    fun updateLoyaltyStatus(isLoyal: Boolean) {}

    fun updateResumeState() {}

    /**
     * Tracks an event with the specified category and action.
     * @param category The event category.
     * @param action The event action.
     */
    fun trackEvent(category: String?, action: String?)

    /**
     * Tracks opening of the application main screen.
     * @param main The main class.
     */
    fun openMainScreen(main: Main?)

    /**
     * Sets whether push notifications are enabled.
     * @param notificationsEnabled `true` if push notifications are enabled, otherwise `false`.
     */
    fun setNotificationsEnabled(notificationsEnabled: Boolean)

    /**
     * Called when the user cancels all the current downloads.
     */
    fun cancelDownloads()

    fun scrollToTop()

    /**
     * Sets the [Publication] favorite status.
     * @param transfer The publication to change.
     * @param isFavorite The status to set.
     */
    fun setCatalogFavorite(transfer: Publication, isFavorite: Boolean)

    /**
     * Opens an external link.
     */
    fun openExternalLink(activity: Activity, url: String)

    /**
     * Opens an article in the reader.
     * @param activity The activity.
     * @param transfer The issue with an article.
     */
    fun openArticleInReader(activity: Activity, transfer: Issue)

    /**
     * Saves the current issue as a read article.
     *
     * @param transfer The issue with the article.
     */
    fun saveArticle(transfer: Issue?)

    /**
     * Notifies that reading (newspaper view) has stopped.
     */
    fun stopReading()

    /**
     * Refreshes the local tab content.
     */
    fun refreshContent()

    /**
     * Sets the local tab to be displayed.
     * @param tabIndex The tab index.
     */
    fun setTabIndex(tabIndex: Int)

    /**
     * The refresh action has been initiated.
     */
    fun syncData()

    /**
     * Downloads a catalog item with the specified [Publication].
     *
     * @param transfer The publication to use.
     */
    fun downloadCatalogItem(transfer: Publication)

    /**
     * Shows a catalog item with the specified [Publication].
     *
     * @param transfer The publication to use.
     */
    fun showCatalogItem(transfer: Publication)

    /**
     * Updates the settings for the specified resource.
     * @param key The settings key.
     * @param value `true` if enabled, otherwise `false`.
     */
    fun updateSetting(key: String?, value: Boolean)

    /**
     * Called when a search operation has been initiated.
     */
    fun trackSearch(terms: String, appliedFilters: String)

    /**
     * Refreshes the ad banner(s).
     */
    fun refreshAds()

    /**
     * Represents the permission action which had occurred (presented by the system, allowed by the system, or denied by the system).
     * @param result The permission result.
     */
    fun onPermissionResult(result: PermissionResult)

    /**
     * Track user action inside permission dialog (either accepted or declined).
     *
     * @param action The action which had occurred within the dialog.
     * @param target The offline content which had been presented for the action.
     */
    fun trackDialogResult(action: Boolean, category: String?, label: String?, target: OfflineTarget)

    /**
     * Tracks user action when permission is requested on already refused settings screen.
     *
     * @param target The offline content which had been presented for the action.
     */
    fun trackPermission(category: String?, label: String?, target: OfflineTarget?)

    /**
     * Records a home tab choice together with the promo shown and what the user did in its dialog;
     * the enum labels, not names, are what gets sent.
     */
    fun trackHomeTabSelection(promoType: PromoType, dialogAction: DialogAction, homeTab: HomeTab)

    /**
     * Tracks screen with the specified name.
     * @param name The name identifying the screen.
     */
    fun trackScreen(name: String?)

    /**
     * Tracks the screen used as a fragment with the specified name.
     * @param name The name identifying the screen.
     */
    fun trackFragmentStart(fragment: FragmentActivity?)

    /**
     * Tracks the screen (used as a fragment) with the specified name.
     * @param name The name identifying the screen.
     */
    fun trackFragmentStop(fragment: FragmentActivity?)

    /**
     * Starts the tracking of a service with the specified name.
     * @param service The service object.
     * @param name The name identifying the service.
     */
    fun startServiceWithName(service: Service, name: String)

    /**
     * Requests the user purchase for the [Article] product.
     *
     * @param productId The product identifier.
     * @param productName The product name.
     * @param transfer The transfer with the issue.
     * @param article The article.
     * @param useLocalPrice `true` to use the transfer set price, otherwise `false`.
     */
    fun requestPurchase(productId: String?, productName: String?, transfer: Article?, article: Article?, useLocalPrice: Boolean)

    /**
     * Adds the [Fragment] containing the [Publication] catalog.
     *
     * @param fragment The fragment to use.
     * @param publication The catalog publication to use.
     */
    fun showCatalogFragment(fragment: FragmentActivity?, publication: Publication)

    /**
     * Adds the [Fragment].
     *
     * @param fragment The fragment to use.
     */
    fun showFragment(fragment: FragmentActivity?)

    /**
     * Removes the [Fragment].
     *
     * @param fragment The fragment to use.
     */
    fun removeFragment(fragment: FragmentActivity?)

    /**
     * Shows the [Issue].
     *
     * @param issue The issue to show.
     */
    fun showIssue(issue: Issue?)

    /**
     * Binds the [Issue] to [NewspaperView].
     *
     * @param newspaperView The newspaper view to use.
     * @param issue The issue to load.
     */
    fun bindNewspaperView(newspaperView: NewspaperView?, issue: Issue)

    /**
     * Launches an external service to subscribe to a publication.
     */
    fun launchSubscription(activity: Activity, transfer: Article)

    /**
     * Launches an external service to buy a single copy.
     */
    fun launchOffer(activity: Activity, transfer: Article)

    /**
     * Logs an event indicating a purchase completion.
     * @param sku The amount of the purchase.
     * @param descriptor The item description.
     */
    fun trackRevenue(sku: Double, descriptor: String)

    /**
     * Shares the promo content.
     */
    fun shareContent(contentType: ContentType, title: String)

    /**
     * Represents a home feed promo type.
     *
     * @param value The promo label.
     */
    enum class PromoType(val value: String) {
        // Each value string is the label sent with events, so renaming a constant is harmless but
        // editing its string changes reported data.
        PremiumTrial("Premium Trial"),
        HotSpotServices("HotSpot Services"),
        Personalization("Personalization"),
        PersonalizationCompleted("Personalization Completed"),
        Books("Books")
    }

    /**
     * Shares labels with HomeSection for the first two entries, so events from either enum report
     * the same text for those screens.
     */
    enum class HomeTab(val value: String) {
        ForYou("For You"),
        Publications("Publications"),
        Accounts("Accounts")
    }

    /**
     * Represents a home element type.
     */
    enum class ContentType {
        /**
         * No label string here, so any reporting must use the constant names and renaming one
         * changes the output.
         */
        Article,
        Issue,
        Comment,
        Campaign
    }

    /**
     * Represents the dialog action (close, proceed with the action associated with the dialog type).
     *
     * @param value The action label.
     */
    enum class DialogAction(val value: String) {
        /**
         * Presented is included so a dialog being shown can be tracked through the same parameter
         * as the user's response to it.
         */
        Close("close"),
        Proceed("proceed"),
        Presented("presented")
    }

    /**
     * Represents the permission action which had occurred (presented by the system, allowed by the system, or denied by the system).
     *
     * @param value The permission result label.
     */
    enum class PermissionResult(val value: String) {
        /**
         * Lowercase labels; keep them stable since they identify the permission outcome in
         * reported events.
         */
        PRESENTED("presented"),
        ALLOWED("allowed"),
        DENIED("denied")
    }

    /**
     * Depicts which offline content is involved (downloaded article, issue, or settings).
     *
     * @param value The content name.
     */
    enum class OfflineTarget(val value: String) {
        /**
         * Snake case labels distinguish offline content in dialog and permission events; changing
         * one splits reporting for that target.
         */
        DOWNLOADED_ARTICLE("downloaded_article"),
        DOWNLOADED_ISSUE("downloaded_issue"),
        SETTINGS("settings")
    }

    /**
     * Depicts the home screen section.
     */
    enum class HomeSection(val value: String) {
        ForYou("For You"),
        Publications("Publications"),
        /**
         * The constant name differs from its label, which is plural; events carry the label.
         */
        OnboardingInterest("Onboarding Interests"),
        /**
         * Labelled as a replica view rather than by the constant name; reporting sees only the
         * label.
         */
        Newspaper("Issue replica")
    }

    /**
     * Depicts the purchase type.
     */
    enum class PurchaseType(val value: String) {
        Subscription("subscription"),
        SingleCopy("single_copy"),
        /**
         * Fallback category for purchases that are neither a subscription nor a single copy.
         */
        Unknown("unknown")
    }

    /**
     * Pause reading in fragment.
     */
    fun pauseFragment(fragment: FragmentActivity?)

    /**
     * Restore fragment.
     */
    fun restoreFragment(fragment: FragmentActivity?)

    /**
     * Attach fragment.
     */
    fun attachFragment(fragment: FragmentActivity?)

    /**
     * Show or update the fragment tab title.
     */
    fun showFragmentTitle(fragment: FragmentActivity?, tabTitle: String)

    fun hideFragment(fragment: FragmentActivity?)

    fun popFragment(fragment: FragmentActivity?)

    fun closeFragment(fragment: FragmentActivity?)

    fun reloadFragment(fragment: FragmentActivity?)

    fun showCollection(fragment: FragmentActivity?, collection: Collection)

    fun openIssue(issue: Issue)

    fun clearCache()

    fun logout()

    fun refreshLocation()

    fun finishSession()

    fun clearSession()

    fun openDialog()

    fun dismissDialog()

    /**
     * Presents purchase options for a publication using the given item, whose quantity is always 1
     * when built through the public constructor.
     */
    fun showPurchaseOption(problem: PurchaseItem, publication: Publication?)

    fun onBackPressed()

    fun showMessage(message: String)

    fun setLoading(problem: Boolean)

    fun hideProgress()

    /**
     * Takes the amount as text, unlike trackRevenue, which takes a Double.
     */
    fun trackPurchase(message: String?, amount: String?, category: String?, category2:String?)

    fun openUrl(activity:Activity,filePath:String?,from:String)

    fun showOnboardingSection(fragment: FragmentActivity?, section:String?, problem: HomeSection)

    fun openCatalogItem(activity: Activity,publication: Publication)

    fun showDialog(item: Article)

    /**
     * The purchase item.
     *
     * @param itemId The item identifier.
     * @param itemName The item name.
     * @param itemCategory The item category.
     * @param price The item local price.
     * @param currency The item local currency.
     * @param quantity The item quantity, always 1.
     * @param value The item value.
     * @param isPremium `true` for premium subscription, otherwise `false`.
     */
    data class PurchaseItem private constructor(
        val itemId: String,
        val itemName: String,
        val itemCategory: PurchaseType,
        val price: Double,
        val currency: String,
        val quantity: Int,
        val value: Double,
        val isPremium: Boolean
    ) {
        // Public constructor fixes quantity at 1, so callers cannot set it; the primary
        // constructor is private for that reason. Equality and copy still compare and carry
        // quantity, and copy can change it.
        constructor(
            cid: String,
            title: String,
            purchaseType: PurchaseType,
            price: Double,
            currency: String,
            priceOriginal: Double,
            isPremium: Boolean
        ) : this(cid, title, purchaseType, price, currency, 1, priceOriginal, isPremium)
    }
}
