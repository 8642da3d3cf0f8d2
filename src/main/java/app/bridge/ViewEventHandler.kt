/*
 * One callback class serves view and data-layer events, with the constructor's kind choosing what
 * each interface method does and target cast to the type that branch needs. Channel messages are
 * forwarded to generated host API handlers. The single-argument mapper reshapes lists, errors and
 * JSON into results or Single values. accept applies UI events such as toolbar actions,
 * display-mode changes and thumbnails to views. The two-argument apply and invoke ignore kind
 * entirely. In the other three methods an unlisted kind runs the else branch.
 */
package app.bridge

import actions.ViewAction
import android.graphics.Bitmap
import android.net.Uri
import app.collections.loader.CollectionsLoader
import comments.CommentsPanel
import com.google.gson.JsonElement
import com.evsanor.dravino.android.NewspaperView
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView
import app.social.ConfigLoader
import app.core.OrderHelper
import device.DeviceInfo
import events.DisplayModeEvent
import app.toolbar.ToolbarActionEvent as PageViewEvent
import app.bookmarks.collections.FeedAdapter
import app.feed.items.ArticleFeedItem
import app.feed.items.FeedItem
import fonts.FontScale
import functions.Combiner
import functions.Mapper
import functions.ResultConsumer
import app.homefeed2.CategoryFeedSection
import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore
import io.flutter.plugins.firebase.storage.GeneratedAndroidFirebaseStorage
import io.flutter.plugins.inapppurchase.Messages
import io.flutter.plugins.webviewflutter.PigeonApiFlutterAssetManager
import io.flutter.plugins.webviewflutter.PigeonApiSslError
import io.flutter.plugins.webviewflutter.PigeonApiWebChromeClient
import java.util.Locale
import json.JsonUtils
import app.layout4.Article
import listeners.EventSource
import logging.Logger
import messaging.MessageChannel
import messaging.Reply
import openbook.IssueRefresher
import org.prebid.mobile.rendering.views.AdViewManager
import androidx.media3.common.Player as PlaybackApi
import androidx.media3.common.Player as PlaybackController
import playbackutil.ListenerDispatcher
import reader.toc.TocPopup as PageSliderPopup
import app.api.SubscriptionStatus
import io.reactivex.Single as CommentSingle
import search.SearchViewModel
import app.theme.ThemedContext
import thumbnails.ThumbnailPresenter
import app.dialogs.CollectionsDialog as CollectionsListView

class ViewEventHandler(@JvmField val target: Any?, @JvmField val kind: Int) : ListenerDispatcher.Event, ResultConsumer,
    CommentsPanel.CommentsHost, Mapper, MessageChannel.MessageHandler<Any?>,
    AdViewManager.AdViewManagerInterstitialDelegate, EventSource.Listener, Combiner {

    /**
     * Kinds 5 to 10 each select one generated host API handler, and any other kind goes to the web
     * chrome client handler. Message and reply are passed through unchanged.
     */
    override fun onMessage(o: Any?, channel: Reply) {
        when (kind) {
            5 -> {
                val api = target as GeneratedAndroidFirebaseFirestore.FirebaseFirestoreHostApi
                GeneratedAndroidFirebaseFirestore.FirebaseFirestoreHostApi.p(api, o, channel)
            }
            6 -> {
                val api = target as GeneratedAndroidFirebaseStorage.FirebaseStorageHostApi
                GeneratedAndroidFirebaseStorage.FirebaseStorageHostApi.d(api, o, channel)
            }
            7 -> {
                val api = target as Messages.InAppPurchaseApi
                Messages.InAppPurchaseApi.e(api, o, channel)
            }
            8 -> {
                val api = target as io.flutter.plugins.sharedpreferences.Messages.SharedPreferencesApi
                io.flutter.plugins.sharedpreferences.Messages.SharedPreferencesApi.g(api, o, channel)
            }
            9 -> {
                val api = target as PigeonApiFlutterAssetManager
                PigeonApiFlutterAssetManager.Companion.c(api, o, channel)
            }
            10 -> {
                val api = target as PigeonApiSslError
                PigeonApiSslError.Companion.b(api, o, channel)
            }
            else -> {
                val api = target as PigeonApiWebChromeClient
                PigeonApiWebChromeClient.Companion.b(api, o, channel)
            }
        }
    }

    override fun apply(o: Any?): Any? {
        when (kind) {
            3 -> {
                // Kind 3 returns whatever the feed adapter's adjustItemStyles makes of the items.
                val articles = o as List<app.items.BaseItem>
                val adapter = target as FeedAdapter
                return adapter.adjustItemStyles(articles)
            }
            4 -> {
                val items = o as List<Any?>
                val feedSection = target as CategoryFeedSection
                val section = feedSection.section
                // Kind 4 tags each article item (type 2) with the section in place, and only when
                // a section exists. It then wraps that same list in a Single, so the emitted list
                // is the input list.
                if (section != null) {
                    for (item in items as List<FeedItem>) {
                        if (item.type == 2) {
                            (item as ArticleFeedItem).article.setHomeFeedSection(section)
                        }
                    }
                }
                return CommentSingle.just(items)
            }
            15 -> {
                val items = o as List<com.evsanor.dravino.android.reading.nativeflow.model.Collection>
                val loader = target as CollectionsLoader
                // Kind 15 returns the loader's result for the collections wrapped in a Single that
                // emits it at once.
                return CommentSingle.just(loader.createResult(items))
            }
            19 -> {
                val provider = o as SubscriptionStatus.ExternalProvider
                val helper = target as OrderHelper
                val state = helper.state
                // Kind 19 stores the external provider on the order helper's shared state and
                // returns that same state object, so later readers of the helper see the update.
                state.purchaseInfo = provider
                return state
            }
            20 -> {
                val e = o as JsonElement
                val ver = ConfigLoader()
                // Every lookup passes a fallback, 0 or an empty string, so a config missing a path
                // still yields a complete ConfigLoader.
                ver.cacheVersion = JsonUtils.getInt(e, "config.analytics.PageViewDebounceTimeout", 0)

                ver.configKey = JsonUtils.getString(e, "config.imageServer.download.url", "")
                ver.configKey = JsonUtils.getString(e, "config.imageServer.download.url", "")

                // The token joins the radio base URL, the provider id lowercased in the root
                // locale, and a trailing slash. For example, base "B" and id "Xy" give "Bxy/". The
                // root locale keeps lowercasing independent of device language rules.
                ver.token = JsonUtils.getString(e, "config.radio.baseUrl", "") +
                        JsonUtils.getString(e, "config.radio.providerId", "").lowercase(Locale.ROOT) + "/"

                val service = target as Service
                // serviceId comes from the target service, not from the JSON.
                ver.serviceId = service.name
                return ver
            }
            else -> {
                // Any other kind logs the error at debug level and returns the URI built from the
                // builder as the result.
                val e = o as Throwable
                val builder = target as Uri.Builder
                Logger.tree.debug(e)
                return builder.build()
            }
        }
    }

    /**
     * The first list wins when it is non-null and non-empty, and otherwise the second list
     * replaces it, even if that one is null. For example, ([], [a, b]) yields [a, b] and ([x],
     * [a]) yields [x]. The target's loaded state is changed and returned.
     */
    override fun apply(o: Any?, o1: Any?): Any? {
        val issueItems = o as List<Any?>?
        val items = o1 as List<Any?>?
        val result = target as SearchViewModel.Loaded

        result.content.items = issueItems
        if (issueItems == null || issueItems.isEmpty()) {
            result.content.items = items
        }
        return result
    }

    override fun accept(o: Any?) {
        when (kind) {
            1 -> {
                // Kind 1 applies the new display mode and lays out again using the config's
                // enabled flag. Content is reloaded and controls refreshed only once content is
                // ready.
                val event = o as DisplayModeEvent
                val view = target as ArticleDetailsView
                view.displayMode = event.mode
                view.updateLayout(view.config.isEnabled)
                if (view.isContentReady()) {
                    view.reloadContent()
                    view.refreshControls()
                }
            }
            13 -> {
                // Kind 13 maps a toolbar action to a view operation. A failure in any branch is
                // logged and reported, and the finally block below runs either way.
                val event = o as PageViewEvent
                val view = target as NewspaperView
                val action = event.action
                try {
                    if (PageViewEvent.Action.Title == action) {
                        view.setTitleVisible(true)
                        // The bottom bar mode is set only while the router fragment is inactive: 5
                        // for wide layouts, 3 otherwise.
                        if (!view.routerFragment!!.isActive()) {
                            view.bottomBar.setMode(if (view.isWideLayout) 5 else 3)
                        }
                    } else if (PageViewEvent.Action.PageSlider == action) {
                        val anchor = event.anchorView
                        // The popup gets a themed context built on the anchor's context, and only
                        // tablets get the dropdown animation style.
                        val themedContext = ThemedContext(anchor.context,
                            ch.laregione.app.R.style.Theme_Dravino_Base_DayNight)
                        val popup = PageSliderPopup(themedContext, ViewAction(view, 15))
                        if (DeviceInfo.isTablet()) {
                            popup.setAnimationStyle(ch.laregione.app.R.style.DropdownPopupAnimation)
                        }
                        popup.showAsDropDown(anchor)
                        popup.loadIssue(io.flutter.plugin.platform.h(view.issue))
                    } else if (PageViewEvent.Action.SetCurrentPage == action) {
                        // Moves the pager to the page of the currently shown article, if there is
                        // one.
                        val article = view.routerFragment!!.getPageController()?.currentArticle
                        if (article != null) {
                            view.pager.setCurrentPage(article.pageNumber)
                        }
                    } else if (PageViewEvent.Action.PageMode == action) {
                        // Switches between text and page mode and records the choice per issue
                        // cid. On phones the page-mode preference is set opposite to the text-mode
                        // one, while tablets record only text mode. Without an issue, no
                        // preference is stored but the mode still switches.
                        val preferences = view.settings
                        if (view.isTextMode()) {
                            // the mode is checked again before switching
                            if (view.isTextMode()) {
                                val issue = view.issue
                                if (issue != null) {
                                    preferences.setTextModePreferred(issue.cid, false)
                                    if (!DeviceInfo.isTablet()) {
                                        preferences.setPageModePreferred(view.issue.cid, true)
                                    }
                                }
                                view.switchToPageMode()
                            }
                        } else if (!view.isTextMode()) {
                            val issue = view.issue
                            if (issue != null) {
                                preferences.setTextModePreferred(issue.cid, true)
                                if (!DeviceInfo.isTablet()) {
                                    preferences.setPageModePreferred(view.issue.cid, false)
                                }
                            }
                            view.switchToTextMode()
                        }
                    } else if (PageViewEvent.Action.PageView == action) {
                        // An active router screen is left first, and on phones the toolbars are
                        // then hidden.
                        val router = view.routerFragment
                        if (router != null && router.isActive()) {
                            view.routerFragment!!.navigateBack(null, false, true)
                        }
                        if (!DeviceInfo.isTablet()) {
                            view.hideToolbars()
                        }
                    } else if (PageViewEvent.Action.TextView == action) {
                        view.openArticle(null)
                        if (!DeviceInfo.isTablet()) {
                            view.hideToolbars()
                        }
                    } else if (PageViewEvent.Action.Radio == action) {
                        view.openRadio()
                    } else if (PageViewEvent.Action.Favorites == action) {
                        // Flips the favorite flag on the catalog item, publishes the new value and
                        // refreshes toolbar actions. Nothing happens without a catalog item.
                        val publication = view.catalogItem
                        if (publication != null) {
                            publication.isFavorite = !publication.isFavorite
                            view.favoritesSubject.publish(publication.isFavorite)
                            view.updateToolbarActions()
                        }
                    } else if (PageViewEvent.Action.FontIncrease == action) {
                        val router = view.routerFragment
                        if (router != null && router.isActive()) {
                            // Font size changes take effect only while the router fragment is
                            // active.
                            FontScale.increase()
                        }
                    } else if (PageViewEvent.Action.FontDecrease == action) {
                        val router = view.routerFragment
                        if (router != null && router.isActive()) {
                            FontScale.decrease()
                        }
                    } else if (PageViewEvent.Action.More == action) {
                        // More, Share and Bookmarks all open the same action dialog, each with its
                        // own combination of the three flags.
                        view.showActionDialog(event.anchorView, true, true, true)
                    } else if (PageViewEvent.Action.Share == action) {
                        view.showActionDialog(event.anchorView, false, true, false)
                    } else if (PageViewEvent.Action.Bookmarks == action) {
                        view.showActionDialog(event.anchorView, false, false, true)
                    }
                } catch (e: Throwable) {
                    Logger.logError(e)
                    // The reported Throwable's message carries the action, the original error
                    // message and the issue's title and date. The safe calls print null for a
                    // missing issue instead of throwing inside the handler.
                    view.crashReporter.report(Throwable("NewspaperView.onPageViewEvent failed with action " +
                            event.action.toString() + " " + e.message + " newspaper=" + view.issue?.title + " " +
                            view.issue?.issueDate))
                } finally {
                    // Runs after every action, including ones that threw, so the toolbars always
                    // show the latest state.
                    view.updateToolbarActions()
                    view.updateToolbars()
                }
            }
            17 -> {
                val categoryItems = o as List<Any?>
                // Kind 17 filters the collections, gives them to the adapter, redraws the whole
                // list and then shows the content.
                val collectionsView = target as CollectionsListView
                val adapter = collectionsView.adapter
                adapter.setCollections(CollectionsListView.filterCollections(categoryItems) as List<Nothing>)
                adapter.notifyDataSetChanged()
                collectionsView.showContent()
            }
            18 -> {
                val refresher = target as IssueRefresher
                // Errors from refresh are logged and swallowed, so this branch does not throw back
                // to its caller.
                try {
                    refresher.refresh()
                } catch (e: Throwable) {
                    Logger.logError(e)
                }
            }
            22 -> {
                val e = o as app.core.ValueHolder<*>
                // Kind 22 sets the thumbnail only when the holder carries a bitmap, and a null
                // value keeps the current image.
                val presenter = target as ThumbnailPresenter

                val bitmap = e.value
                if (bitmap != null) {
                    val bitmap2 = bitmap as Bitmap
                    presenter.imageTarget.setBitmap(bitmap2)
                }
            }
            else -> {
                // Any other kind reads the first three array entries as padding, so the array
                // needs at least three; a shorter one throws ArrayIndexOutOfBoundsException.
                val values = o as IntArray
                val t0 = target as Article
                t0.setPadding(values[0], values[1], values[2])
            }
        }
    }

    /**
     * Sends the player's current available commands to the listener.
     */
    override fun invoke(o: Any?) {
        val playerListener = o as PlaybackApi.Listener
        val player = target as PlaybackController
        playerListener.onAvailableCommandsChanged(player.availableCommands)
    }
}
