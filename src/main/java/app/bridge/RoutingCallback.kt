/*
 * Routes many single-method callback interfaces through one class: each instance pairs an int type
 * with a target object, and every override casts target to the class that method expects before
 * acting on it. Methods shared by several interfaces (apply, handleHostMessage, invoke, onAction)
 * branch on type to choose a behaviour, and any value not matched by an earlier branch falls to
 * the last one. A type and target that don't match the method being called fail with a
 * ClassCastException at the cast. No state is shared between instances; each call works only on
 * its own target and arguments.
 */
package app.bridge

import android.app.Dialog
import android.content.Context
import android.util.LongSparseArray
import android.widget.ImageButton
import app.article4.ArticleParser
import app.callbacks.ArgumentCallback
import app.callbacks.PigeonCallback
import app.catalog2.Category
import app.catalog2.DeferredFetch
import app.channels.MessageChannel
import app.channels.Reply as MessageReply
import app.components.ComponentBuilder
import app.components.ComponentKey
import app.components.ComponentScope
import app.core.AsyncResult
import app.core.ArchiveOpener
import app.dialogs.LinkDialog
import app.eventbus.EventBus
import app.events.Event
import app.events.EventSink
import app.events.InactiveEventSink
import app.files.IoUtils
import app.functions.Consumer2
import app.functions.ResultConsumer
import app.layout4.Article
import app.listeners.ListenerQueue
import androidx.media3.exoplayer.source.LoadEventInfo as LoadRequest
import androidx.media3.exoplayer.source.MediaLoadData as LoadResponse
import app.DraviNoApp
import logging.Logger
import app.core.ValueHolder
import app.navigation.Router
import app.operators.ChainedTask
import app.operators.CreateTask
import app.operators.DeferredTask
import com.google.firebase.FirebaseApp as AppInstance
import androidx.media3.exoplayer.source.MediaSourceEventListener as PlaybackListener
import com.google.firebase.platforminfo.UserAgentPublisher as PluginInfo
import app.providers.Provider
import app.publications2.PublicationDetailsFragment
import app.schedulers.TaskSchedulers
// app.services.BackgroundService stood for Firebase's DefaultHeartBeatController (private constructor), used only by createComponent
import com.google.firebase.heartbeatinfo.HeartBeatConsumer as ServiceListener
import app.providers.Provider as ValueSource
import app.ui3.MenuPopup
import app.viewer.NewspaperDialog
import app.views.DefaultViewHolderFactory
import app.widgets.ActionList
import com.applovin.impl.y4_2
import com.applovin.mediation.adapters.prebid.ParametersChecker
import com.applovin.mediation.adapters.prebid.managers.MaxRewardedManager
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.p0_2
import com.google.gson.JsonElement
import com.evsanor.dravino.android.NewspaperView
import com.evsanor.dravino.android.core.RouterFragment
import com.evsanor.dravino.android.core.catalog.CatalogCleaner
import com.evsanor.dravino.android.core.catalog.CatalogUpdater
import com.evsanor.dravino.android.core.catalog.CatalogImporter as CustomCategoryBuilder
import com.evsanor.dravino.android.deeplinking.DeepLinkItem
import com.evsanor.dravino.android.flow.base.FlowFragment
import com.evsanor.dravino.android.pageslider.PageSliderController
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore
import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore
import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi
import io.flutter.plugins.videoplayer.VideoPlayer
import io.flutter.plugins.videoplayer.platformview.PlatformVideoViewFactory
import io.flutter.plugins.webviewflutter.PigeonApiWebSettings
import io.flutter.plugins.webviewflutter.PigeonApiWebView
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.LinkedList
import java.util.concurrent.Executor
import java.util.zip.ZipFile
import menu.StorageItem
import org.prebid.mobile.api.rendering.PrebidDisplayView
import org.prebid.mobile.rendering.utils.broadcast.local.EventForwardingLocalBroadcastReceiver
import androidx.media3.common.Player as MediaPlayerHost
import androidx.media3.common.VideoSize as VideoDimensions

class RoutingCallback : ListenerQueue.Event, Provider, ParametersChecker.OnError,
	SuccessContinuation<Any?, Any?>, StorageItem.FilterListener, Consumer2, ResultConsumer,
	MessageChannel.Handler, PlatformVideoViewFactory.VideoPlayerProvider,
	ActionList.Callback, EventSink, ArchiveOpener, DefaultViewHolderFactory.Binder, ComponentBuilder,
	EventForwardingLocalBroadcastReceiver.EventForwardingBroadcastListener {
	// Selects which of the callback behaviours below this instance performs.
	@JvmField
	val type: Int

	/**
	 * The object the chosen behaviour acts on; it is cast to a different class in each override,
	 * so its class must match the type and the interface through which the instance is called.
	 */
	@JvmField
	val target: Any?

	constructor(target: Any?, type: Int) {
		this.type = type
		this.target = target
	}

	constructor(loader: PlaybackListener.EventDispatcher, request: LoadRequest, response: LoadResponse, error: IOException, flag: Boolean) {
		type = 5
		target = response
	}

	override fun dispatchEvent(event: Event) {
		val eventBus: EventBus = target as EventBus
		// Holding the bus lock keeps the inactive-sink check and the enqueue together with respect
		// to other code that locks the same bus.
		synchronized(eventBus) {
			if (eventBus.sink is InactiveEventSink) {
				// While the sink is inactive, the event is also kept in pendingEvents; it is still
				// passed to the current sink on the next line either way.
				eventBus.pendingEvents.add(event)
			}
			eventBus.sink.dispatchEvent(event)
		}
	}

	override fun accept(value: Any?) {
		val dialogHolder: LinkDialog.DialogHolder = target as LinkDialog.DialogHolder
		val valueHolder: ValueHolder<*> = value as ValueHolder<*>
		// A holder with no value does nothing: no router lookup and no deep link.
		if (valueHolder.value != null) {
			val owner: Dialog = dialogHolder.owner
			// Both the current and the parent router fragments are found from the dialog's own
			// context and handed to the app router with the deep link item.
			val fragment: RouterFragment? = Router.RouterResolver.findCurrentRouterFragment(owner.getContext())
			val fragment1: RouterFragment? = Router.RouterResolver.findParentRouterFragment(owner.getContext())
			DraviNoApp.getInstance().router.openDeepLink(
				fragment, fragment1, valueHolder.value as DeepLinkItem
			)
		}
	}

	override fun apply(value: Any?): Any? {
		val i: Int = type
		// Type 2 is handled by the last line of the method, type 7 by the catalog branch, and any
		// other type parses articles.
		if (i != 2) {
			if (i != 7) {
				val article2 = this.target as Article
				val asJsonObject = (value as JsonElement).asJsonObject.get("Articles")
				val arrayList: ArrayList<Any?> = ArrayList<Any?>()
				// When "Articles" is not a JSON array, the method returns an empty list and the
				// target's mediaItems are left unchanged.
				if (asJsonObject.isJsonArray) {
					val it = asJsonObject.asJsonArray.iterator()
					while (it.hasNext()) {
						try {
							val parseArticle: Article =
								ArticleParser.parseArticle(it.next().asJsonObject)
							// Parsed articles are appended to the target article's related articles
							// (mediaItems) as well as returned.
							article2.mediaItems.add(parseArticle)
							arrayList.add(parseArticle)
						} catch (thrown: Exception) {
							Logger.log(thrown)
						}
					}
				}
				return arrayList
			}
			val list = value as List<*>?
			val catalogUpdater: CatalogUpdater = this.target as CatalogUpdater
			val observable: AsyncResult<*>
			// With custom categories enabled, the custom categories are loaded first; otherwise an
			// already finished empty result stands in for them.
			if (DraviNoApp.getInstance().appConfiguration.customCategories.enabled) {
				val catalogCleaner: CatalogCleaner = CatalogCleaner(catalogUpdater)
				val linkedList: LinkedList<*> = LinkedList<Any?>()
				val hashMap: HashMap<*, *> = HashMap<Any, Any>()
				val hashMap2: HashMap<*, *> = HashMap<Any, Any>()
				val hashMap3: HashMap<*, *> = HashMap<Any, Any>()
				val category: Category = Category("custom_category_parent", "custom_category_parent")
				val deferredFetch1: DeferredFetch = DeferredFetch(catalogCleaner, 0)
				// The fetch runs on the background scheduler and its result is delivered on the
				// foreground scheduler before the importer step sees it.
				val scheduled =
					DeferredTask(deferredFetch1).runOn(TaskSchedulers.background).deliverOn(TaskSchedulers.foreground)
				// The importer gets fresh maps, a fresh list and a parent category whose id and
				// name are both "custom_category_parent", so no state is carried over between
				// calls.
				val categoryBuilder = CustomCategoryBuilder(
					hashMap,
					hashMap2,
					catalogCleaner,
					linkedList,
					category,
					hashMap3
				)
				val pigeonCallback: PigeonCallback =
					PigeonCallback(2, categoryBuilder)
				observable = ChainedTask(scheduled, pigeonCallback)
			} else {
				observable = AsyncResult.of(Collections.emptyList<Any?>())
			}
			// In both cases the incoming list and the updater go to the final step, which runs
			// after the custom-category stage.
			return ChainedTask(
				observable,
				ArgumentCallback(3, catalogUpdater, list)
			)
		}
		// Type 2 passes the target and the value straight to the static N on the target's class
		// and returns its result.
		return com.applovin.impl.sdk.ad.b_2.N(this.target as com.applovin.impl.sdk.ad.b_2, value as y4_2?)
	}

	override fun openArchive(taskCallback: CreateTask.TaskCallback) {
		val pageSliderController: PageSliderController = target as PageSliderController
		var zipFile: ZipFile? = null
		try {
			val arrayList: ArrayList<File> = ArrayList<File>()
			// The small-pages file is tried before the full-pages file. For example, flags of 2064
			// set both bit 2048 and bit 16, so both files are candidates in that order; flags of
			// 16 give only the pages file.
			if ((pageSliderController.reader.flags.get() and 2048) != 0) {
				arrayList.add(pageSliderController.reader.getSmallPagesDir())
			}
			if ((pageSliderController.reader.flags.get() and 16) != 0) {
				arrayList.add(pageSliderController.reader.getPagesDir())
			}
			val it: Iterator<File> = arrayList.iterator()
			while (true) {
				if (it.hasNext() == false) {
					break
				}
				val next: File = it.next()
				// Cancellation is checked before each candidate is opened, so a cancelled task
				// stops without opening any further files.
				if (taskCallback.isCancelled()) {
					break
				}
				// Missing or empty files are skipped, and a file that can't be opened as a zip is
				// logged, so the loop moves on to the next candidate.
				if (next.exists() && next.length() > 0) {
					try {
						zipFile = ZipFile(next)
					} catch (thrown: Throwable) {
						Logger.log(thrown)
					}
				}
				// The first archive that opens ends the search.
				if (zipFile != null) {
					break
				}
			}
		} catch (thrown: Throwable) {
			Logger.log(thrown)
		} finally {
			// A cancelled task gets nothing, and any archive already opened is closed here.
			// Otherwise the callback always receives a result, which is null when no candidate
			// opened.
			if (taskCallback.isCancelled()) {
				IoUtils.closeQuietly(zipFile)
			} else taskCallback.onResult(zipFile)
		}
	}

	override fun c(message: String?) {
		val view: PrebidDisplayView = target as PrebidDisplayView
		// Only the browser-close broadcast action reaches the view; any other message is ignored.
		if ("org.prebid.mobile.rendering.browser.close" == message) {
			view.c()
		}
	}

	override fun resolve(): Any? {
		// Each call asks the target provider again and returns whatever it gives.
		return (target as ValueSource).resolve()
	}

	override fun handleHostMessage(message: Any?, reply: MessageReply) {
		val i: Int = type
		// Types 11, 12, 13 and 15 select the Firebase core, Firestore, shared preferences and web
		// settings handlers; any other type goes to the web view handler. In each case the message
		// and reply are passed on unchanged.
		if (i != 11) {
			if (i != 12) {
				if (i != 13) {
					if (i != 15) {
						PigeonApiWebView.Companion.g(
							target as PigeonApiWebView, message, reply
						)
						return
					}
					PigeonApiWebSettings.Companion.f(
						target as PigeonApiWebSettings,
						message,
						reply
					)
					return
				}
				SharedPreferencesAsyncApi.Companion.f(
					target as SharedPreferencesAsyncApi,
					message,
					reply
				)
				return
			}
			GeneratedAndroidFirebaseFirestore.FirebaseFirestoreHostApi.s(
				target as GeneratedAndroidFirebaseFirestore.FirebaseFirestoreHostApi,
				message,
				reply
			)
			return
		}
		GeneratedAndroidFirebaseCore.FirebaseAppHostApi.f(
			target as GeneratedAndroidFirebaseCore.FirebaseAppHostApi, message, reply
		)
	}

	override fun createComponent(container: ComponentScope): Any {
		// The executor is looked up under the qualified key held in target, so target must be a
		// ComponentKey for this builder.
		// Firebase DefaultHeartBeatController's private component-factory lambda; nothing in the tree constructs RoutingCallback with a ComponentKey target.
		throw UnsupportedOperationException("Firebase runs this itself: its heartbeat controller component is built by its own registrar")
	}

	override fun getVideoPlayer(id: Long): VideoPlayer? {
		// An id with no registered player yields null.
		return (target as LongSparseArray<VideoPlayer?>).get(id)
	}

	override fun invoke(listener: Any?) {
		val i: Int = type
		// Type 0 reports changed media metadata and type 1 a changed video size to the player
		// listener, with target as the new value.
		if (i != 0) {
			if (i != 1) {
				// media3 MediaSourceEventListener.EventDispatcher's private load-event lambda (type 5); nothing in the tree calls the type-5 constructor.
				throw UnsupportedOperationException("media3 runs this itself: a load event is handed to the media source listeners")
			}
			(listener as MediaPlayerHost.Listener).onVideoSizeChanged(target as VideoDimensions)
			return
		}
		(listener as MediaPlayerHost.Listener).onMediaMetadataChanged(target as androidx.media3.common.MediaMetadata)
	}

	/** As a menu item's listener ([StorageItem.FilterListener]): the item was picked, as [onAction]. */
	override fun onSelected(position: Int) {
		onAction(position)
	}

	/**
	 * Type 6 acts on a flow fragment, type 8 on a publication details fragment, and any other type
	 * on a newspaper view.
	 */
	override fun onAction(index: Int) {
		val i: Int = type
		if (i != 6) {
			if (i != 8) {
				val target: NewspaperView = this.target as NewspaperView
				// The settings popup is closed before the newspaper dialog opens, so the two are
				// not shown at once.
				target.closeSettings(target.settingsPopup)
				NewspaperDialog(target).show()
				return
			}
			val target2: PublicationDetailsFragment = this.target as PublicationDetailsFragment
			val pop: MenuPopup? = target2.navigationHelper
			// The navigation popup is dismissed first if one exists. The overflow menu then opens
			// only when the more button exists; without it, the call just dismisses.
			if (pop != null) {
				pop.dismiss()
			}
			val view: ImageButton? = target2.moreButton
			if (view != null) {
				target2.showOverflowMenu(view)
				return
			}
			return
		}
		val target3: FlowFragment = this.target as FlowFragment
		// The current article is opened first, and only then is the action window dismissed.
		target3.openCurrentArticle()
		target3.mActionWindow.dismiss()
	}

	override fun onError(code: Int, message: String?) {
		// The code and message are passed unchanged, together with the target manager, to its
		// static b.
		MaxRewardedManager.b(target as MaxRewardedManager, code, message)
	}

	@Suppress("UNCHECKED_CAST")
	override fun then(value: Any?): Task<Any?> {
		// FirebaseMessaging's private subscribeToTopic continuation lambda; nothing in the tree hands a RoutingCallback on as a SuccessContinuation.
		throw UnsupportedOperationException("Firebase Messaging runs this itself: a topic subscriber subscribes to its topic")
	}
}
