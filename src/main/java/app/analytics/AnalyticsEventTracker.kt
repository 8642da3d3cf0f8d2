/*
 * Turns callbacks from three listener interfaces into analytics log lines. Most overrides build a
 * fixed event name, sometimes with their arguments appended, and pass it to the private log
 * helper, which sets the "Analytics" tag on Logger and then writes the message. A few overrides
 * call Logger.writeTagged directly instead, and several have empty bodies that record nothing. The
 * only outside state read is mirovikController.currentStatus, which supplies the hotspot id and
 * industry for the two sponsor-PDF events. The event text is not derived from the method name, so
 * each override's string must be read to know what it reports.
 */
package app.analytics

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.download.Issue
import app.hotspot.HotspotManager
import app.layout4.Article
import logging.Logger
import com.evsanor.dravino.android.NewspaperView
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.oem.Main
import com.evsanor.dravino.android.reading.nativeflow.model.Collection

/**
 * mirovikController is read only when showToast or launchActivity runs, so those events report the
 * hotspot status current at that moment.
 */
class AnalyticsEventTracker(val mirovikController: HotspotManager) : ReadingEventListener,
    ActivityLauncher, ReaderActions
{
    override fun clearSession() = log("event_PR_Signup_Form")
    override fun logout() = log("event_PR_Signin_Form")
    // A null method is printed as "null" by the string template, e.g. "event_sign_up
    // method=null".
    override fun setTitle(method: String?) = log("event_sign_up  method=$method")
    override fun hideProgress() = log("screen_auth_sign_up")
    override fun openMainScreen(mainActivity: Main?) = log("screen_auth_sign_in")

    // None of the four arguments reach the log line; every call writes the same constant event.
    override fun trackDialogResult(isFailed: Boolean, dialogTitle: String?, dialogMessage: String?, flowType: ReadingEventListener.OfflineTarget) =
        log("PR_Auto_Translation_Pair")

    override fun showMessage(section: String) = log("screen_PR_Settings $section")
    override fun onPermissionResult(action: ReadingEventListener.PermissionResult) = log("PR_Auto_Translation_Pair_PopUp")

    override fun startServiceWithName(service: Service, method: String) = log("event_login method=$method")
    override fun trackPermission(
        sourceLanguage: String?,
        targetLanguage: String?,
        flowType: ReadingEventListener.OfflineTarget?
    ) = log("PR_Auto_Translation_Pair_Remove")
    // "%.2f" rounds to two decimals using the default locale, so 9.999 with "USD" logs
    // "ecommerce_purchase 10.00 USD". In some locales the separator is a comma rather than a dot.
    override fun trackRevenue(purchaseValue: Double, currency: String) = log("ecommerce_purchase ${"%.2f".format(purchaseValue)} $currency")

    // An empty hotspot id or industry is reported as "0"
    override fun showToast(position: Int, title: String) = log("PR_SponsorPDF_tap_WelcomeMessage for $title, listPosition=$position, hotspotId=${mirovikController.currentStatus.hotspotId.let { if (it.isNullOrEmpty()) "0" else it }}, industry=${mirovikController.currentStatus.industry.let { if (it.isNullOrEmpty()) "0" else it }} ")
    override fun trackHomeTabSelection(card: ReadingEventListener.PromoType, action: ReadingEventListener.DialogAction, context: ReadingEventListener.HomeTab) = log("PR_Banner ${card.value} ${action.value} ${context.value}")
    // The same "0" substitution as showToast applies, with the Carousel event name. The activity
    // is not used, and the message ends with a trailing space.
    override fun launchActivity(activity: Activity?, position: Int, title: String) = log("PR_SponsorPDF_tap_Carousel for $title, listPosition=$position, hotspotId=${mirovikController.currentStatus.hotspotId.let { if (it.isNullOrEmpty()) "0" else it }}, industry=${mirovikController.currentStatus.industry.let { if (it.isNullOrEmpty()) "0" else it }} ")
    override fun trackPurchase(purchaseName: String?, purchaseType: String?, purchaseProduct: String?, subscriptionPeriod: String?) = log("PR_Translated_Issue")
    override fun showFragmentTitle(target: FragmentActivity?, category: String) = log("screen_PR_Catalog $category")
    override fun showDialog(article: Article) = log("PR_Bookmark_Changed added for ${article.buildSlug()}")
    // Price and value are formatted to two decimals, so a price of 3.5 prints as "3.50". When
    // publication is null, each of the last three fields falls back to its own angle-bracket
    // placeholder instead of "null". The content-name slot is filled from getEffectiveCid().
    override fun showPurchaseOption(purchase: ReadingEventListener.PurchaseItem, publication: Publication?) = log("add_to_cart ${purchase.itemId} ${purchase.itemName} ${purchase.itemCategory.value} ${"%.2f".format(purchase.price)} ${purchase.currency} ${purchase.quantity} ${"%.2f".format(purchase.value)} ${publication?.cid ?: "<NO CONTENT_ID>"} ${publication?.getEffectiveCid() ?: "<NO CONTENT_NAME>"} ${publication?.type?.getAnalyticsName() ?: "<NO CONTENT_CATEGORY>"}")

    override fun trackScreen(copy: String?) = log("PR_UI_SubscribeToReadButton $copy")
    override fun trackSearch(from: String, to: String) = log("PR_Translate $from to $to")
    // This callback has no event and logs nothing.
    override fun refreshContent() {}
    override fun trackEvent(eventFlag: String?, eventTarget: String?) = log("PR_Payment_Restore $eventFlag $eventTarget")
    // contextName is printed with its toString(), while trackHomeTabSelection prints the .value of
    // its enum arguments.
    override fun showOnboardingSection(counterMax: FragmentActivity?, source: String?, contextName: ReadingEventListener.HomeSection) = log("screen_PR_Search $source on $contextName")
    override fun onRetry() = log("PR_Search_Interest_SeeAll_Click")
    override fun cancelDownloads() = log("PR_All_Payment_Options")
    override fun setNotificationsEnabled(arg: Boolean) = log("PR_Auto_Translated_On")
    // A null key is printed as "null", e.g. "PR_Email_Permission null true".
    override fun setValue(key: String?, value: Boolean) = log("PR_Email_Permission $key $value")
    override fun showArticle(issue: Issue?) {}

    override fun finishSession() = log("PR_TrialSubscriptionStarted")
    // This writes through Logger.writeTagged instead of log(), so it sends the same "Analytics"
    // tag in the same call as the message rather than as a separate step.
    override fun reloadData() = Logger.writeTagged("Analytics", "PR_SearchBookTabClick")
    override fun setFullscreen(isFullScreen: Boolean) = log("PR_Search_Interest_Click $isFullScreen")
    override fun onClose() = log("PR_Search_Interest_Tab_Click")

    // Only the issue's title is logged. newspaperView is ignored and may be null.
    override fun bindNewspaperView(newspaperView: NewspaperView?, newspaper: Issue) = log("screen_PR_Replica ${newspaper.getNewspaperInfo().getTitle()}")

    // For a publication whose effective cid is "abc" and favorite true, this logs
    // "PR_AutoDownload_Switched abc true".
    override fun setCatalogFavorite(oldFavorite: Publication, favorite: Boolean) = log("PR_AutoDownload_Switched ${oldFavorite.getEffectiveCid()} $favorite")

    // The tab index is reported under the label "age=".
    override fun setTabIndex(tabIndexNetwork: Int) = log("PR_Issue_Date_Changed age=$tabIndexNetwork")

    override fun openExternalLink(context: Activity, term: String) = log("PR_Search_Activated $term")
    override fun restoreFragment(destCategory: FragmentActivity?) = log("screen_home_latest_issues")

    override fun resetNavigation() = log("PR_Threshold_10articlesFeed")

    override fun clearSelection() = Logger.writeTagged("Analytics", "PR_Search_BookSeeAllClick")
    override fun hideLoading() = log("PR_Search_History_Term_Click")

    override fun updateSetting(targetLanguage: Boolean) = log("PR_Search_Publication_Click $targetLanguage")
    override fun onBundlePurchased() = log("PR_BundleSubscriptionPurchased")

    override fun stopReading() = log("screen_PR_Accounts")
    override fun onArticleTabClick() = log("PR_Search_Article_Tab_Click")
    override fun showLoading() = log("PR_Search_Results")
    override fun openArticleInReader(context: Activity, newspaper: Issue) = log("screen_PR_Issue_Flow ${newspaper.getNewspaperInfo().getTitle()}")
    // This method and showCatalogItem form a pair: one logs PR_Favorite_Added and the other
    // PR_Favorite_Removed, both keyed by getEffectiveCid().
    override fun downloadCatalogItem(catalogItem: Publication) = log("PR_Favorite_Added ${catalogItem.getEffectiveCid()}")
    override fun openCatalogItem(context: Activity, catalogItem: Publication) = log("screen_PR_Listen ${catalogItem.getEffectiveCid()}")
    override fun setLoading(isDownloading: Boolean) = log("PR_Search_Article_Click $isDownloading")
    // isSignedIn is not logged. Every call writes PR_Account_Delete.
    override fun setLoading2(isSignedIn: Boolean) = log("PR_Account_Delete")

    // The same constant is logged whether or not issue is null.
    override fun showIssue(issue: Issue?) = log("trackReplicaPage")
    override fun hideFragment(destCategory: FragmentActivity?) = log("screen_free_trial")

    // The bookmarks screen is identified by the collection's name. target is unused.
    override fun showCollection(target: FragmentActivity?, targetId: Collection) = log("screen_PR_Bookmarks ${targetId.name}")

    override fun popFragment(target: FragmentActivity?) = log("screen_expired_free_trial")
    override fun removeFragment(target: FragmentActivity?) = log("screen_explore_supplement_screen")
    override fun showLatestNews(activity: FragmentActivity?) = log("screen_home_latest_news")
    override fun showSplash(activity: FragmentActivity?) = log("screen_splash")
    override fun scrollToTop() = log("PR_SourceAndFeed")
    // A null source prints as "null" between the event name and the term.
    override fun openUrl(context: Activity, source: String?, term: String) = log("PR_Search_Dropdown_Clicked $source $term")
    override fun showError(type: String) = log("PR_Main_Menu $type")

    override fun showCatalogItem(catalogItem: Publication) = log("PR_Favorite_Removed ${catalogItem.getEffectiveCid()}")
    override fun showCatalogFragment(target: FragmentActivity?, newspaper: Publication) = log("screen_PR_Issue_Order ${newspaper.getEffectiveCid()}")
    override fun openOffer(context: Activity, article: Article) = log("screen_PR_Comments ${article.buildSlug()}")
    override fun openSubscription(context: Activity, article: Article) = log("screen_PR_Article_Text ${article.buildSlug()}")

    override fun showFragment(destCategory: FragmentActivity?) = log("screen_PR_Downloaded")
    override fun attachFragment(destCategory: FragmentActivity?) = log("screen_welcome")
    override fun pauseFragment(destCategory: FragmentActivity?) = log("screen_explore_publication_details")

    override fun clearNavigationStack() = log("PR_PremiumSubscriptionPurchased")

    override fun saveArticle(issue: Issue?) {}
    // Like reloadData and clearSelection, this writes through Logger.writeTagged rather than
    // log(), and it appends the visibility flag.
    override fun setSearchVisible(isVisible: Boolean) = Logger.writeTagged("Analytics", "PR_SearchBookClick $isVisible")
    // content is printed with its toString(), not a .value field.
    override fun shareContent(content: ReadingEventListener.ContentType, title: String) = log("PR_Shared $content $title")

    // Only source and destination are logged. Both articles and the isForward direction are
    // dropped.
    override fun trackStoriesNavigation(source: String?, destination: String?, currentArticle: Article?, nextArticle: Article?, isForward: Boolean) = log("storiesNavigation $source $destination")
    override fun onPublicationsSeeAll() = log("PR_Search_Publication_SeeAll_Click")
    // The count and the hasMore flag are logged as they are, e.g. "PR_Search_Article_Loaded 0
    // false" for an empty result.
    override fun onArticleSearchLoaded(count: Int, hasMore: Boolean) = log("PR_Search_Article_Loaded $count $hasMore")
    override fun onPublicationTabClick() = log("PR_Search_Publication_Tab_Click")
    override fun onTenIssuesOpened() = log("PR_Threshold_10issuesopen")
    override fun onAppOpened() = log("app_opened")
    override fun onSingleIssuePurchased() = log("PR_SingleIssuePurchased")
    override fun onArticlesSeeAll() = log("PR_Search_Article_SeeAll_Click")
    override fun onThirtyArticlesRead() = log("PR_Threshold_30articlesFeed")

    // Callbacks this tracker has no event for: they log nothing.
    override fun syncData() {}
    // This overload with a key and a Boolean logs nothing, while the single-Boolean updateSetting
    // above logs PR_Search_Publication_Click.
    override fun updateSetting(key: String?, value: Boolean) {}
    override fun refreshAds() {}
    override fun trackFragmentStart(fragment: FragmentActivity?) {}
    override fun trackFragmentStop(fragment: FragmentActivity?) {}
    // Purchase requests produce no event here; revenue is reported only through trackRevenue and
    // showPurchaseOption.
    override fun requestPurchase(productId: String?, productName: String?, transfer: Article?, article: Article?, useLocalPrice: Boolean) {}
    override fun launchSubscription(activity: Activity, transfer: Article) {}
    override fun launchOffer(activity: Activity, transfer: Article) {}
    override fun closeFragment(fragment: FragmentActivity?) {}
    override fun reloadFragment(fragment: FragmentActivity?) {}
    override fun openIssue(issue: Issue) {}
    override fun clearCache() {}
    override fun refreshLocation() {}
    override fun openDialog() {}
    override fun dismissDialog() {}
    override fun onBackPressed() {}
    override fun refreshState() {}
    override fun onResume() {}
    override fun scrollToPage(page: Int, animate: Boolean) {}
    override fun setBookmarked(bookmarked: Boolean) {}
    override fun showError() {}
    override fun updateProgress() {}

    // Writes the event under the "Analytics" tag
    private fun log(message: String) {
        // The tag is set in its own call before each write, so every message routed through log()
        // goes out under "Analytics".
        Logger.tag("Analytics")
        Logger.write(message)
    }
}
