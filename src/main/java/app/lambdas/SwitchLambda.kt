/*
 * Packs thirteen unrelated one-argument callbacks into a single Function1, and the kind given at
 * construction chooses which one runs; the table above the class maps each kind to its role. The
 * receiver holds whatever the chosen branch acts on: a continuation, a fragment, a view model, a
 * map, a cancellable or the config updater. It is cast to that type only when invoke runs, so a
 * receiver that does not suit its kind fails with a cast error at call time, not at construction.
 * Some branches read only p1, some only the receiver and some both. Most return Unit; the mapper
 * branches return the built object or null, and kind 2 returns an index.
 */
package app.lambdas

import android.view.View
import app.feed.items.ArticleFeedItem
import app.feed.items.ArticleItem
import app.catalog.IssueParser
import app.config.AppConfig.ChannelFeedAccessMode
import app.config.AppConfigUpdater
import app.content.ContentFragment
import events.ChangePageSetEvent
import app.homefeed.BookmarksFragment
import app.hub.NewspapersViewModel
import app.items.KeyedItem
import logging.Logger
import app.publication.Publication
import app.publications.hub.SearchViewModel
import app.publications2.SearchFragment
import app.source.SourceEvent
import app.storage2.GsonProvider
import app.event.Event
import io.reactivex.functions.Cancellable
import app.util.toBooleanOrDefault
import app.util.toIntOrDefault
import com.google.android.gms.common.a_2
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.evsanor.dravino.android.core.catalog.books.data.model.Book
import com.evsanor.dravino.android.core.catalog.books.data.model.BookRenewLicense
import app.homefeed2.BookmarksFeed as BookmarksDataProvider
import androidx.compose.foundation.lazy.layout.b_2
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Lambda

/**
 * Kind descriptor (which lambda this is):
 *
 * | kind | role |
 * |------|------|
 * | 0 | resumes the continuation with Unit |
 * | 1 | page-set event handler |
 * | 2 | index of the item with the given key, or -1 |
 * | 3 | clears the search title when the text is not empty |
 * | 4 | Book mapper |
 * | 5 | Publication mapper |
 * | 6 | list for the item's key |
 * | 7 | BookRenewLicense converter |
 * | 8 | rebuilds the merged rows |
 * | 9 | cancel |
 * | 10 | reloads publications |
 * | 11 | applies the remote config values |
 * | else | toggles the overlay view visibility |
 */
@Suppress("NAME_SHADOWING")
class SwitchLambda(val receiver: Any?, val kind: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {
    /**
     * Dispatches once on kind, and every branch ends in its own return, so nothing runs after the
     * when. Any kind outside 0 to 11, negative values included, falls into the overlay-visibility
     * branch at the end.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> { // resumeWith
                // p1 is ignored. The receiver must be a Continuation<Unit>, and it is resumed with
                // a successful Unit, so the suspended caller carries on normally rather than
                // receiving an exception.
                val source = this.receiver
                (source as Continuation<Unit>).resumeWith(Result.success(Unit))
                return Unit
            }
            1 -> {
                // p1 must be a ChangePageSetEvent. Its article's title is the value matched
                // against the list below, and its categoryIds are tested against the repository's
                // collection once a match is found.
                val event = p1 as ChangePageSetEvent
                val fragment_this = this.receiver as BookmarksFragment
                val viewModel = event.article

                // The list scrolls to position 0 before the search whenever the recycler view
                // exists, so it jumps to the top even when no item ends up matching.
                val recyclerView = fragment_this.recyclerView
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0)
                }
                val adapter = fragment_this.adapter
                val pageSetId = viewModel.title

                // Linear scan over the adapter's repository items, with the repository fetched
                // from the adapter again on every pass. If the end of the list is reached without
                // a match, the adapter is reloaded as a whole with reload(false) instead of one
                // row being edited.
                var i = 0
                while (true) {
                    val repository = adapter.repository
                    if (i >= repository.items.size) {
                        fragment_this.adapter.reload(false)
                        return Unit
                    }
                    val item = repository.items.get(i)
                    // && binds tighter than ||, so each item type is matched on its own field: a
                    // feed item by its article's root display name, a plain item by its key, both
                    // against the event article's title.
                    if (item is ArticleFeedItem && pageSetId == item.article.rootDisplayName || (item is ArticleItem && item.article.key == pageSetId)) {
                        // Only the first matching item is handled. The repository must be a
                        // BookmarksDataProvider for the cast below to succeed. When its collection
                        // fails matchesCollections against the event's category ids, the row keyed
                        // by the article title is removed; for example, a title "T" matched at
                        // index 3 with no collection match leads to removeItem("T").
                        val adapter_this = fragment_this.adapter
                        val repository = adapter_this.repository
                        // check if bookmark is still matching the category filter
                        if (!BookmarksFragment.matchesCollections(
                                (repository as BookmarksDataProvider).collection,
                                event.categoryIds as Set<String?>
                            )
                        ) {
                            fragment_this.adapter.removeItem(viewModel.title)
                        }
                        // Runs whether or not a row was removed, so the empty-state view is
                        // refreshed after every matched event. On this path the full reload at the
                        // end of the scan is skipped.
                        fragment_this.updateEmptyState()
                        return Unit
                    }

                    i = i + 1
                }
            }
            2 -> {
                // The receiver is a provider function that is called on every invocation, so the
                // object being searched is fetched fresh each time rather than captured once. Its
                // result must be a b_2 or the cast throws.
                val source = (this.receiver as () -> Any?).invoke() as b_2
                val itemCount = source.f()
                // Returns the first index i, counting from 0 up to but not including the value f()
                // returned, at which b(i) == p1 holds under equals(). If f() returns 0 the answer
                // is -1 at once, and if several positions match, the lowest index wins.
                var i = 0
                while (true) {
                    if (i >= itemCount) {
                        return -1
                    }
                    val item = source.b(i)
                    if (item == p1) {
                        return i
                    }

                    i = i + 1
                }
            }
            3 -> {
                // p1 is the nullable search text. Both null and "" skip the update. Any other
                // text, even a single space, clears the view model's title by setting its value to
                // null. The branch returns Unit either way.
                val state = p1 as String?
                val fragment_this = this.receiver as SearchFragment
                val toSearch = state
                if (toSearch != null && toSearch.length != 0) {
                    val sp = fragment_this.viewModel
                    sp.title.value = null
                }
                return Unit
            }
            4 -> {
                // Only a JSON object is handed to the shared Gson instance to be mapped into a
                // Book. Arrays, primitives and JSON null give null instead of a Book.
                val source = p1 as JsonElement

                if (source.isJsonObject) {
                    return GsonProvider.gson.fromJson<Book>(
                        source, Book::class.java
                    )
                }
                return null
            }
            5 -> {
                // id, name, cid, slug and latestIssue are required, and if any of these keys is
                // absent the result is null before any parsing happens. isFree is read here but is
                // not part of that check.
                val source = p1 as JsonObject

                val jsonId = source.get("id")
                val jsonName = source.get("name")
                val jsonCid = source.get("cid")
                val jsonSlug = source.get("slug")
                val jsonLatestIssueObject = source.get("latestIssue")
                val jsonIsFree = source.get("isFree")

                if (jsonId == null || jsonName == null || jsonCid == null || jsonSlug == null || jsonLatestIssueObject == null) {
                    return null
                }

                try {
                    // latestIssue must itself be a JSON object, and IssueParser.parseIssue must
                    // return a non-null issue. Only that issue's date is carried into the
                    // Publication.
                    if (!jsonLatestIssueObject.isJsonObject) {
                        return null
                    }

                    val jsonIssue = IssueParser.parseIssue(jsonLatestIssueObject.asJsonObject)
                    if (jsonIssue == null) {
                        return null
                    }

                    // Constructor arguments in order: id as Int, name, cid, slug, issue date and
                    // isFree as Boolean. A field of the wrong shape, such as an explicit JSON null
                    // id, throws inside the try. So does a missing isFree key, because jsonIsFree
                    // is then null. In both cases the catch logs the exception and yields null, so
                    // malformed fields produce null rather than an exception reaching the caller.
                    return Publication(
                        jsonId.asInt, jsonName.asString, jsonCid.asString,
                        jsonSlug.asString, jsonIssue.date, jsonIsFree.asBoolean
                    )
                } catch (e: Exception) {
                    Logger.log(e)

                    return null
                }
            }
            6 -> {
                // The receiver is a map from item key to list. The key comes from the event
                // holder's payload when that payload is a KeyedItem, and is null otherwise. A null
                // key is still looked up, so an entry stored under null would be returned. When no
                // entry exists the result is an empty list, never null.
                val source = p1 as SourceEvent
                val fragment_this = this.receiver as Map<Any?, List<*>>
                val payload = source.holder.`payload`
                val item = payload as? KeyedItem
                val key = if (item != null) item.key else null
                return fragment_this.get(key) ?: emptyList<Any?>()
            }
            7 -> {
                val source = p1 as JsonElement

                // Unlike kind 4 there is no object check, so any element is passed straight to
                // Gson. An element that does not fit BookRenewLicense surfaces as Gson's exception
                // to the caller, not as null.
                return GsonProvider.gson.fromJson<BookRenewLicense>(
                    source, BookRenewLicense::class.java
                )
            }
            8 -> {
                // p1 is ignored. The view model's mergedRows value is replaced as a whole by a
                // freshly built list from buildFeedItems, which receives the view model itself as
                // its argument.
                val fragment_this = this.receiver as SearchViewModel
                fragment_this.mergedRows.value = SearchViewModel.buildFeedItems(fragment_this)

                return Unit
            }
            9 -> {
                // p1 is ignored. Every invocation calls cancel() on the receiver again, so
                // repeated calls repeat the cancel.
                val source2 = this.receiver as Cancellable
                source2.cancel()
                return Unit
            }
            10 -> {
                // p1 is ignored, and each invocation starts another loadPublications on the
                // receiver.
                val source2 = this.receiver as NewspapersViewModel
                source2.loadPublications()
                return Unit
            }
            11 -> { // AppConfigUpdater.updateAppConfig
                // p1 maps remote config keys to string values. Each key that is present overwrites
                // the matching setting in the receiver's appConfiguration. An absent key leaves
                // the current value as it is, so a partial map changes only what it names.
                val source = p1 as Map<String, String>
                val config = this.receiver as AppConfigUpdater

                val appConfig = config.appConfiguration
                val readingSettings = appConfig.readingSettings

                // reading
                source.get("min_article_length")?.let {
                    readingSettings.minArticleWidth = toIntOrDefault(readingSettings.minArticleWidth, it)
                }
                source.get("article_toolbar_pageview_button_enable")?.let {
                    readingSettings.isArticleToolbarPageViewButtonEnabled = it.toBooleanOrDefault(readingSettings.isArticleToolbarPageViewButtonEnabled)
                }
                source.get("article_toolbar_listen_button_enable")?.let {
                    readingSettings.isArticleToolbarListenButtonEnabled = it.toBooleanOrDefault(readingSettings.isArticleToolbarListenButtonEnabled)
                }
                source.get("article_toolbar_copy_enable")?.let {
                    readingSettings.isArticleToolbarCopyEnabled = it.toBooleanOrDefault(readingSettings.isArticleToolbarCopyEnabled)
                }
                source.get("article_hashsymbol_in_hashtag_enable")?.let {
                    readingSettings.isArticleHashsymbolInHashtagEnabled = it.toBooleanOrDefault(readingSettings.isArticleHashsymbolInHashtagEnabled)
                }
                source.get("article_online_show_byline")?.let {
                    readingSettings.isArticleOnlineShowByLine = it.toBooleanOrDefault(readingSettings.isArticleOnlineShowByLine)
                }
                source.get("enable_watermarks")?.let {
                    readingSettings.isAddWatermark = it.toBooleanOrDefault(readingSettings.isAddWatermark)
                }
                source.get("settings_single_tap_zoom_default")?.let {
                    readingSettings.singleTapZoomDefault = it.toBooleanOrDefault(readingSettings.singleTapZoomDefault)
                }
                source.get("newspaper_navigation_panel_enabled")?.let {
                    readingSettings.isNavigationPanelEnabled = it.toBooleanOrDefault(readingSettings.isNavigationPanelEnabled)
                }
                // watermark_format is stored as the raw string with no conversion. The same holds
                // for the other plain string settings below: the analytics web id, the feedback
                // contacts, the about-page links, pubhub_banners_order and priv_sort_cids.
                source.get("watermark_format")?.let {
                    readingSettings.watermarkFormat = it
                }
                source.get("reading_localtts_default")?.let {
                    readingSettings.localTTSDefault = it.toBooleanOrDefault(readingSettings.localTTSDefault)
                }
                source.get("add_corner_pagemenu")?.let {
                    readingSettings.addCornerPageMenu = it.toBooleanOrDefault(readingSettings.addCornerPageMenu)
                }
                source.get("offline_actions_supported")?.let {
                    readingSettings.isOfflineActionsSupported = it.toBooleanOrDefault(readingSettings.isOfflineActionsSupported)
                }
                source.get("show_similar_article")?.let {
                    readingSettings.showSimilarArticle = it.toBooleanOrDefault(readingSettings.showSimilarArticle)
                }
                source.get("show_bookmark_section")?.let {
                    readingSettings.showBookmarkSection = it.toBooleanOrDefault(readingSettings.showBookmarkSection)
                }
                source.get("show_longtap_for_page")?.let {
                    readingSettings.showLongTapMenuForEmptyArticle = it.toBooleanOrDefault(readingSettings.showLongTapMenuForEmptyArticle)
                }
                source.get("open_article_separate_view")?.let {
                    readingSettings.openArticleInSeparateFragment = it.toBooleanOrDefault(readingSettings.openArticleInSeparateFragment)
                }
                // Converted with a bare toInt(), so a non-numeric value throws out of this branch
                // and every key after this point goes unapplied. A number that
                // ChannelFeedAccessMode.valueOf does not map gives null, which falls back to Free.
                source.get("channel_feed_article_access_mode")?.let {
                    readingSettings.channelFeedArticleAccessMode =
                        ChannelFeedAccessMode.valueOf(it.toInt()) ?: ChannelFeedAccessMode.Free
                }
                source.get("newsfeed_api_enable_trial")?.let {
                    readingSettings.channelFeedArticleAccessModeTrial = it.toBooleanOrDefault(readingSettings.channelFeedArticleAccessModeTrial)
                }
                source.get("show_section")?.let {
                    readingSettings.showSection = it.toBooleanOrDefault(readingSettings.showSection)
                }
                source.get("article_show_section_for_newspaper")?.let {
                    readingSettings.showSectionForNewspapers = it.toBooleanOrDefault(readingSettings.showSectionForNewspapers)
                }
                source.get("pageview_impression_threshold")?.let {
                    readingSettings.pageviewImpressionThreshold = toIntOrDefault(readingSettings.pageviewImpressionThreshold, it)
                }
                source.get("settings_zoom_in_on_page_view_switch_enable")?.let {
                    readingSettings.isZoomInOnPageViewSwitchEnabled = it.toBooleanOrDefault(readingSettings.isZoomInOnPageViewSwitchEnabled)
                }
                source.get("book_location_divider")?.let {
                    readingSettings.bookLocationDivider = toIntOrDefault(readingSettings.bookLocationDivider, it)
                }
                source.get("newspaper_view_tips_enabled")?.let {
                    readingSettings.tipsEnabled = it.toBooleanOrDefault(readingSettings.tipsEnabled)
                }
                source.get("text_scaling_step")?.let {
                    readingSettings.textScalingStep = toIntOrDefault(readingSettings.textScalingStep, it)
                }
                source.get("body_text_default_size")?.let {
                    readingSettings.bodyTextDefaultSize = toIntOrDefault(readingSettings.bodyTextDefaultSize, it)
                }

                // analytics
                val analyticsSettings = appConfig.analyticsSettings
                // The analytics, feature-flag, navigation and settings sections follow the same
                // rule as the reading section: a key that is present overrides the value and a
                // missing one keeps it. Only the settings object being written to changes.
                source.get("enable_google_analytics")?.let {
                    analyticsSettings.isEnableGoogleAnalytics = it.toBooleanOrDefault(analyticsSettings.isEnableGoogleAnalytics)
                }
                source.get("send_user_id_as_user_property")?.let {
                    analyticsSettings.isSendUserIdAsUserProperty = it.toBooleanOrDefault(analyticsSettings.isSendUserIdAsUserProperty)
                }
                // This key is kept as a string, not parsed as a flag, despite its enable prefix.
                source.get("enable_google_analytics_web_id")?.let {
                    analyticsSettings.googleAnalyticsWebId = it
                }

                // feature flags
                val featureFlags = appConfig.featureFlags
                source.get("enable_google_play")?.let {
                    featureFlags.isGooglePlayEnabled = it.toBooleanOrDefault(featureFlags.isGooglePlayEnabled)
                }
                source.get("hotspots_enable")?.let {
                    featureFlags.isHotspotsEnable = it.toBooleanOrDefault(featureFlags.isHotspotsEnable)
                }
                source.get("favourites_enabled")?.let {
                    featureFlags.isFavouriteEnabled = it.toBooleanOrDefault(featureFlags.isFavouriteEnabled)
                }
                source.get("braze_cards_enabled")?.let {
                    featureFlags.isBrazeCardsEnabled = it.toBooleanOrDefault(featureFlags.isBrazeCardsEnabled)
                }
                source.get("hide_sharing")?.let {
                    featureFlags.isHideSharing = it.toBooleanOrDefault(featureFlags.isHideSharing)
                }
                source.get("vote_enabled")?.let {
                    featureFlags.isVoteEnabled = it.toBooleanOrDefault(featureFlags.isVoteEnabled)
                }
                source.get("comments_enabled")?.let {
                    featureFlags.isCommentsEnabled = it.toBooleanOrDefault(featureFlags.isCommentsEnabled)
                }
                source.get("translate_enabled")?.let {
                    featureFlags.isTranslateEnabled = it.toBooleanOrDefault(featureFlags.isTranslateEnabled)
                }
                source.get("beacons_enabled")?.let {
                    featureFlags.isBeaconsEnabled = it.toBooleanOrDefault(featureFlags.isBeaconsEnabled)
                }
                // The comma-separated value replaces the whole list. Each entry is trimmed and
                // lower-cased with Locale.US, so " AbC, def " becomes ["abc", "def"], and the
                // lower-casing does not vary with the device language.
                source.get("screenshot_disabled_cid")?.let { cids ->
                    featureFlags.screenshotDisabledCids = cids.split(",")
                        .map { it.trim().lowercase(Locale.US) }
                }
                source.get("rate_us_disable")?.let {
                    featureFlags.rateUsPromptDisabled = it.toBooleanOrDefault(featureFlags.rateUsPromptDisabled)
                }
                source.get("hide_register")?.let {
                    featureFlags.isHideRegister = it.toBooleanOrDefault(featureFlags.isHideRegister)
                }
                source.get("pref_feedback_show_support")?.let {
                    featureFlags.isShowCustomerSupport = it.toBooleanOrDefault(featureFlags.isShowCustomerSupport)
                }
                source.get("theme_switching_enabled")?.let {
                    featureFlags.isThemeSwitchingEnabled = it.toBooleanOrDefault(featureFlags.isThemeSwitchingEnabled)
                }
                source.get("smart_flow_enabled")?.let {
                    featureFlags.isSmartFlowEnabled = it.toBooleanOrDefault(featureFlags.isSmartFlowEnabled)
                }
                source.get("is_interest_search_enabled")?.let {
                    featureFlags.isInterestSearchEnabled = it.toBooleanOrDefault(featureFlags.isInterestSearchEnabled)
                }
                source.get("smart_search_enabled")?.let {
                    featureFlags.isSmartSearchEnabled = it.toBooleanOrDefault(featureFlags.isSmartSearchEnabled)
                }
                source.get("newsfeed_enabled")?.let {
                    featureFlags.isNewsfeedEnabled = it.toBooleanOrDefault(featureFlags.isNewsfeedEnabled)
                }
                source.get("is_bookmarks_enabled")?.let {
                    featureFlags.isBookmarksEnabled = it.toBooleanOrDefault(featureFlags.isBookmarksEnabled)
                }
                source.get("is_bookmarks_dialog")?.let {
                    featureFlags.isBookmarksDialogEnabled = it.toBooleanOrDefault(featureFlags.isBookmarksDialogEnabled)
                }
                source.get("is_bookmarks_pageset")?.let {
                    featureFlags.isBookmarksPageSetsEnabled = it.toBooleanOrDefault(featureFlags.isBookmarksPageSetsEnabled)
                }
                source.get("is_userchannel")?.let {
                    featureFlags.isUserChannelEnabled = it.toBooleanOrDefault(featureFlags.isUserChannelEnabled)
                }
                source.get("is_social_signin")?.let {
                    featureFlags.isSocialSigninEnabled = it.toBooleanOrDefault(featureFlags.isSocialSigninEnabled)
                }
                source.get("is_piano_signin")?.let {
                    featureFlags.isPianoSigninEnabled = it.toBooleanOrDefault(featureFlags.isPianoSigninEnabled)
                }
                source.get("new_paymentflow")?.let {
                    featureFlags.isNewPaymentFlowEnabled = it.toBooleanOrDefault(featureFlags.isNewPaymentFlowEnabled)
                }
                source.get("use_system_rateus")?.let {
                    featureFlags.useSystemRateUs = it.toBooleanOrDefault(featureFlags.useSystemRateUs)
                }
                source.get("enable_direct_payment")?.let {
                    featureFlags.enableDirectPayment = it.toBooleanOrDefault(featureFlags.enableDirectPayment)
                }
                source.get("hyphenation_disabled")?.let {
                    featureFlags.hyphenationDisabled = it.toBooleanOrDefault(featureFlags.hyphenationDisabled)
                }
                source.get("auto_translation_flows")?.let {
                    featureFlags.autoTranslationFlows = toIntOrDefault(featureFlags.autoTranslationFlows, it)
                }
                source.get("auto_translation_pairs_limit")?.let {
                    featureFlags.autoTranslationLimit = toIntOrDefault(featureFlags.autoTranslationLimit, it)
                }
                source.get("show_issues_auto_cleanup_option")?.let {
                    featureFlags.showIssuesAutoCleanupOption = it.toBooleanOrDefault(featureFlags.showIssuesAutoCleanupOption)
                }
                source.get("is_iap_allowed")?.let {
                    featureFlags.isIapAllowed = it.toBooleanOrDefault(featureFlags.isIapAllowed)
                }
                source.get("is_delete_account_available")?.let {
                    featureFlags.isDeleteAccountAvailable = it.toBooleanOrDefault(featureFlags.isDeleteAccountAvailable)
                }
                source.get("enable_direct_payment")?.let {
                    featureFlags.enableDirectPayment = it.toBooleanOrDefault(featureFlags.enableDirectPayment)
                }
                source.get("google_play_iap_enabled")?.let {
                    featureFlags.googlePlayIapEnabled = it.toBooleanOrDefault(featureFlags.googlePlayIapEnabled)
                }
                source.get("use_animated_splash_logo")?.let {
                    featureFlags.useAnimatedSplashLogo = it.toBooleanOrDefault(featureFlags.useAnimatedSplashLogo)
                }
                source.get("reader_external_links_enable")?.let {
                    featureFlags.isReaderExternalLinksEnable = it.toBooleanOrDefault(featureFlags.isReaderExternalLinksEnable)
                }
                source.get("gigya_enabled")?.let {
                    featureFlags.isGigyaEnabled = it.toBooleanOrDefault(featureFlags.isGigyaEnabled)
                }
                source.get("is_online_services_catalog_enabled")?.let {
                    featureFlags.isOnlineServicesCatalogEnabled = it.toBooleanOrDefault(featureFlags.isOnlineServicesCatalogEnabled)
                }

                // navigation
                val navigationOptions = appConfig.navigationOptions
                source.get("hotspot_map_enable")?.let {
                    navigationOptions.isHotSpotMapEnabled = it.toBooleanOrDefault(navigationOptions.isHotSpotMapEnabled)
                }
                source.get("settings_catalog_enable")?.let {
                    navigationOptions.isCatalogEnabled = it.toBooleanOrDefault(navigationOptions.isCatalogEnabled)
                }
                source.get("is_help_enabled")?.let {
                    navigationOptions.isHelpEnabled = it.toBooleanOrDefault(navigationOptions.isHelpEnabled)
                }
                source.get("is_settings_toolbar_enabled")?.let {
                    navigationOptions.isSettingsToolbarEnabled = it.toBooleanOrDefault(navigationOptions.isSettingsToolbarEnabled)
                }

                // settings options
                val settings = appConfig.settingsOption
                source.get("pref_feedback_email")?.let {
                    settings.prefFeedbackEmail = it
                }
                source.get("pref_feedback_phone_number")?.let {
                    settings.prefFeedbackPhoneNumber = it
                }
                source.get("settings_info_enable")?.let {
                    settings.isInfoEnabled = it.toBooleanOrDefault(settings.isInfoEnabled)
                }
                source.get("settings_tips_enable")?.let {
                    settings.isTipsEnabled = it.toBooleanOrDefault(settings.isTipsEnabled)
                }
                source.get("settings_background_updates_enable")?.let {
                    settings.isBackgroundUpdatesEnabled = it.toBooleanOrDefault(settings.isBackgroundUpdatesEnabled)
                }
                source.get("settings_data_storage_path_enable")?.let {
                    settings.isDataStoragePathEnabled = it.toBooleanOrDefault(settings.isDataStoragePathEnabled)
                }
                source.get("settings_smart_zoom_enable")?.let {
                    settings.isSmartZoomEnabled = it.toBooleanOrDefault(settings.isSmartZoomEnabled)
                }
                source.get("settings_fullscreen_enable")?.let {
                    settings.isFullscreenEnabled = it.toBooleanOrDefault(settings.isFullscreenEnabled)
                }
                source.get("settings_fullscreen_highlights_enable")?.let {
                    settings.isFullscreenHighlightsEnabled = it.toBooleanOrDefault(settings.isFullscreenHighlightsEnabled)
                }
                source.get("settings_postpone_sleep_enable")?.let {
                    settings.isPostponeSleepEnabled = it.toBooleanOrDefault(settings.isPostponeSleepEnabled)
                }
                source.get("settings_autocleanup_default")?.let {
                    settings.autoCleanup = toIntOrDefault(settings.autoCleanup, it)
                }
                source.get("settings_account_management_enable")?.let {
                    settings.isAccountManagementEnabled = it.toBooleanOrDefault(settings.isAccountManagementEnabled)
                }
                source.get("settings_device_account_management_enable")?.let {
                    settings.isDeviceAccountManagementEnabled =
                        it.toBooleanOrDefault(settings.isDeviceAccountManagementEnabled)
                }
                source.get("radio_support")?.let {
                    settings.isRadioSupport = it.toBooleanOrDefault(settings.isRadioSupport)
                }
                source.get("settings_local_tts_available")?.let {
                    settings.isLocalTTSAvailable = it.toBooleanOrDefault(settings.isLocalTTSAvailable)
                }
                source.get("settings_subscription_change_enable")?.let {
                    settings.isSubscriptionChangeAllowed = it.toBooleanOrDefault(settings.isSubscriptionChangeAllowed)
                }
                source.get("settings_creditcard_management_enable")?.let {
                    settings.isCreditCardManagementEnabled = it.toBooleanOrDefault(settings.isCreditCardManagementEnabled)
                }
                source.get("show_time_limited_license_dialog")?.let {
                    settings.showTimeLimitedLicenseDialog = it.toBooleanOrDefault(settings.showTimeLimitedLicenseDialog)
                }
                // Both settings_autocleanup_default and auto_cleanup_default write autoCleanup.
                // auto_cleanup_default is applied second, so its value wins when both keys are
                // present.
                source.get("auto_cleanup_default")?.let {
                    settings.autoCleanup = toIntOrDefault(settings.autoCleanup, it)
                }

                // about info
                val aboutInfo = appConfig.aboutInfoSettings
                source.get("facebook_url")?.let {
                    aboutInfo.facebookUrl = it
                }
                source.get("twitter_url")?.let {
                    aboutInfo.twitterUrl = it
                }
                source.get("instagram_url")?.let {
                    aboutInfo.instagramUrl = it
                }
                source.get("youtube_url")?.let {
                    aboutInfo.youtubeUrl = it
                }
                source.get("privacy_policy_url")?.let {
                    aboutInfo.privacyPolicyUrl = it
                }
                source.get("legal_url")?.let {
                    aboutInfo.legalUrl = it
                }
                source.get("cookie_policy_url")?.let {
                    aboutInfo.cookiePolicyUrl = it
                }
                source.get("fair_usage")?.let {
                    aboutInfo.fairUsage = it
                }

                // applyRemoteConfig gets oemBuildParams and the same map. It runs before the
                // forced values at the end read oemBuildParams.singleTitleMode, so anything it
                // changes there is already in effect for that check.
                val oemBuildParams = appConfig.oemBuildParams
                config.applyRemoteConfig(oemBuildParams, source)

                source.get("pubhub_banners_order")?.let {
                    appConfig.publicationsHubBannersSettings.publicationsHubBannersOrder = it
                }

                // onboarding
                val onboardingSettings = appConfig.onboardingSettings
                source.get("onboarding_supported")?.let {
                    onboardingSettings.isOnboardingSupported = it.toBooleanOrDefault(onboardingSettings.isOnboardingSupported)
                }
                source.get("onboarding_interest_placeholders_order")?.let {
                    // The placeholder orders are split on commas without trimming, unlike the
                    // screenshot list. So "a, b" yields "a" and " b", with the leading space kept.
                    onboardingSettings.interestPlaceholdersOrder = it.split(",")
                }
                source.get("onboarding_publication_placeholders_order")?.let {
                    onboardingSettings.publicationPlaceholdersOrder = it.split(",")
                }

                // catalog
                val catalogSettings = appConfig.catalogSettings
                source.get("present_issue_as_exemplar")?.let {
                    catalogSettings.presentIssueAsExemplar = it.toBooleanOrDefault(catalogSettings.presentIssueAsExemplar)
                }
                source.get("non_contextual_search_enabled")?.let {
                    catalogSettings.nonContextualSearchEnabled = it.toBooleanOrDefault(catalogSettings.nonContextualSearchEnabled)
                }
                source.get("use_publication_details_order_view")?.let {
                    catalogSettings.usePublicationDetailsAsOrderView = it.toBooleanOrDefault(catalogSettings.usePublicationDetailsAsOrderView)
                }
                source.get("books_enabled")?.let {
                    catalogSettings.booksSection = it.toBooleanOrDefault(catalogSettings.booksSection)
                }
                // Keys are matched exactly as spelled, so this one must arrive in camel case,
                // unlike the snake-case keys around it.
                source.get("defaultAppPanel")?.let {
                    catalogSettings.defaultAppPanel = toIntOrDefault(catalogSettings.defaultAppPanel, it)
                }
                source.get("issue_open_order_if_not_downloaded")?.let {
                    catalogSettings.issueOpenOrderIfNotDownloaded = it.toBooleanOrDefault(catalogSettings.issueOpenOrderIfNotDownloaded)
                }
                source.get("issue_open_order_allow_direct_open")?.let {
                    catalogSettings.issueOpenOrderAllowDirectOpen = it.toBooleanOrDefault(catalogSettings.issueOpenOrderAllowDirectOpen)
                }
                source.get("issue_balance_alert")?.let {
                    catalogSettings.issueBalanceAlert = toIntOrDefault(catalogSettings.issueBalanceAlert, it)
                }
                source.get("priv_sort_cids")?.let {
                    catalogSettings.cidPrivilege = it
                }
                source.get("show_trial_alert")?.let {
                    catalogSettings.isShowTrialAlert = it.toBooleanOrDefault(catalogSettings.isShowTrialAlert)
                }
                source.get("books_reset_interval")?.let {
                    catalogSettings.booksResetInterval = toIntOrDefault(catalogSettings.booksResetInterval, it)
                }

                // advertisement settings
                source.get("advertisement_display_enabled")?.let {
                    // The advertisement flag is read and written through appConfig on both sides
                    // rather than through a local settings variable.
                    appConfig.advertisementSettings.isAdvertisementDisplayEnabled = it.toBooleanOrDefault(appConfig.advertisementSettings.isAdvertisementDisplayEnabled)
                }

                // apply forced values
                if (oemBuildParams.singleTitleMode) {
                    // The forced values come after every remote key, so no value in the map can
                    // undo them. For example, single-title mode turns onboarding off even when
                    // onboarding_supported was "true".
                    onboardingSettings.isOnboardingSupported = false
                }
                // A true Google Play flag is kept only if c, called on a_2.b with the updater's
                // context and a_2.a, returns 0; any other result turns it off. A false flag is
                // never switched back on here.
                if (featureFlags.isGooglePlayEnabled) {
                    val api = a_2.b
                    featureFlags.isGooglePlayEnabled =
                        api.c(config.context, a_2.a) == 0
                }
                // In SDK mode, sharing is hidden and bookmarks, favourites, cards, comments and
                // the navigation panel are switched off, whatever the remote values above said.
                // readingSettings is fetched from appConfig again for the last of these.
                if (appConfig.appMode.isSdkMode) {
                    featureFlags.isHideSharing = true
                    featureFlags.isBookmarksEnabled = false
                    featureFlags.isFavouriteEnabled = false
                    featureFlags.isBrazeCardsEnabled = false
                    featureFlags.isCommentsEnabled = false
                    appConfig.readingSettings.isNavigationPanelEnabled = false
                }

                // Returns Unit after every section, so the caller gets no sign of which keys were
                // present or applied.
                return Unit
            }
            else -> {
                // p1 is a nullable Boolean, and null counts as not hiding. The overlay becomes
                // INVISIBLE, which keeps its layout space, when p1 is true or the fragment's
                // hideView option is set; otherwise it becomes VISIBLE. For example, p1 false with
                // hideView true gives INVISIBLE. Without an overlay view nothing changes.
                val hide = p1 as Boolean?
                val fragment = this.receiver as ContentFragment
                val overlayView = fragment.overlayView
                if (overlayView != null) {
                    overlayView.visibility =
                        if (hide == true || fragment.component.settings.options.hideView) View.INVISIBLE else View.VISIBLE
                }
                return Unit
            }
        }
    }
}
