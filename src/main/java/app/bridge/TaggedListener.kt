/*
 * Lets one object stand in for many callback interfaces, acting on the object held in __tag. The
 * methods that serve several uses (one-argument accept, apply and onMessage) branch on __kind, and
 * any unlisted kind falls through to the else branch. Each branch casts __tag, and sometimes the
 * input, to the type it needs, so a wrong tag for a kind fails with a ClassCastException. The
 * single-use methods ignore __kind, and the three methods with their own comments throw
 * UnsupportedOperationException. The two constructor fields are the only state, and nothing here
 * changes them.
 */
package app.bridge

import android.net.Uri
import android.view.View
import android.widget.Toast

import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.applovin.impl.adview.q_2
import com.applovin.impl.j4_2
import com.applovin.impl.y4_2
import com.braze.Braze
import com.braze.IBrazeEndpointProvider
import com.google.android.gms.tasks.OnSuccessListener
import com.evsanor.dravino.android.NewspaperView
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.pageslider.PageSliderController as PageLoader
import com.evsanor.dravino.android.pageslider.PageSliderView
import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.dravino.android.reading.nativeflow.comments.BaseCommentsThreadView
import com.evsanor.dravino.android.view.ParallaxOverScrollView

import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore
import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi
import io.flutter.plugins.webviewflutter.PigeonApiClientCertRequest
import io.flutter.plugins.webviewflutter.PigeonApiPermissionRequest
import io.flutter.plugins.webviewflutter.PigeonApiWebSettings
import io.flutter.plugins.webviewflutter.PigeonApiWebView

import java.util.zip.ZipFile

import org.prebid.mobile.api.rendering.InterstitialView
import org.prebid.mobile.rendering.interstitial.DialogEventListener
import org.prebid.mobile.rendering.models.AbstractCreative
import org.prebid.mobile.rendering.models.internal.InternalFriendlyObstruction
import org.prebid.mobile.rendering.views.AdViewManager

/**
 * Shared listener object: [__kind] selects what each callback does, [__tag] is the object it works on.
 */
class TaggedListener(
    @JvmField val __tag: Any?,
    @JvmField val __kind: Int
) : mediautil.Listeners.Event, j4_2.b_2, functions.Transform, IBrazeEndpointProvider,
    com.google.firebase.storage.b0_2.a_2, reactive.Consumer, providers.ValueProvider, channels.MessageChannel.Handler,
    guard.SynchronizationGuard.CriticalSection, com.google.android.exoplayer2.mediacodec.MediaCodecRanking.e_2<Any?>, reactive.Function,
    scroll.OverScroll.StateListener, SwipeRefreshLayout.OnRefreshListener, reactive.BiConsumer, DialogEventListener {

    override fun a(flag: Boolean, first: Any?, second: Any?) {
        j4_2.e(__tag as j4_2.a_2<*>, flag, first, second)
    }

    /**
     * Forwards both arguments unchanged, in order, to the tag's Function2, whatever __kind is.
     */
    override fun accept(first: Any?, second: Any?) {
        (__tag as lambdas.Function2).invoke(first, second)
    }

    /**
     * Only states 4 and 5 do anything; every other state is ignored. A null view listener or null
     * callbacks also leaves it silent, but a listener that is not an ArticleDetailsScrollListener
     * fails the cast.
     */
    override fun onScrollState(state: Int) {
        val view = __tag as ParallaxOverScrollView
        if (state == 4) {
            val listener = view.listener
            if (listener != null) {
                val callbacks = (listener as ArticleDetailsView.ArticleDetailsScrollListener).`this$0`.callbacks
                callbacks?.onOverScrollStart()
            }
        } else if (state == 5) {
            val listener = view.listener
            if (listener != null) {
                val callbacks = (listener as ArticleDetailsView.ArticleDetailsScrollListener).`this$0`.callbacks
                callbacks?.onOverScrollEnd()
            }
        }
    }

    /**
     * Kinds 5, 14 and 23 never read the input. Any kind not listed here, not only one value,
     * reaches the else branch and must receive a ValueHolder.
     */
    override fun accept(input: Any?) {
        when (__kind) {
            5 -> (__tag as View).postInvalidate()

            14 -> {
                (__tag as NewspaperView).refreshCurrentPage()
            }

            15 -> {
                val error = input as Throwable
                val view = __tag as BaseCommentsThreadView
                view.progressMessage.setVisibility(View.GONE)
                // Duration 1 is Toast.LENGTH_LONG. The progress message is hidden first, so the
                // error is never shown beside a spinner.
                Toast.makeText(view.context, error.localizedMessage, 1).show()
            }

            19 -> {
                val loader = __tag as PageLoader
                val file = input as ZipFile
                // The previous archive is closed before the new one is stored, so the loader holds
                // only the latest ZipFile open.
                app.files.IoUtils.closeQuietly(loader.zipFile)
                loader.zipFile = file
                val list = ArrayList<Any?>()
                // Pending entries (the blank placeholders, isFinal) are collected and evicted while the cache lock is held.
                // Iteration runs over snapshot(), so removing entries inside the loop does not
                // disturb it. The keys are gathered so those pages can be loaded again from the
                // new archive.
                synchronized(loader.imageCache) {
                    for (entry in loader.imageCache.snapshot().values as Collection<PageLoader.PageImage>) {
                        if (entry.isFinal) {
                            list.add(entry.page)
                            loader.imageCache.remove(entry.page)
                        }
                    }
                }
                // The UI post happens outside the lock and only when at least one entry was
                // evicted. The loader is the page slider's (PageSliderController).
                if (!list.isEmpty()) {
                    val sliderLoader = loader as PageLoader
                    // The loader's outer instance supplies the handler, so the evicted page list
                    // is posted to that handler's thread, not handled on the calling thread.
                    sliderLoader.`this$0`.handler.post(q_2(7, sliderLoader, list))
                }
            }

            // Duration 0 is Toast.LENGTH_SHORT. The input is not read; any error yields the same
            // network message.
            20 -> Toast.makeText((__tag as errors.ErrorNotifier).context, ch.laregione.app.R.string.error_network_error, 0).show()

            23 -> (__tag as dialogs.ProgressDialogHolder).dismiss()

            26 -> {
                val service = input as Service
                val presenter = __tag as services.ServicePresenter
                // The service is stored before update(true) runs, so the update works with the
                // service just received.
                presenter.service = service
                presenter.update(true)
            }

            else -> {
                // A null value leaves both text views as they were. Otherwise both get the same
                // formatted congratulation string built from the publication title.
                val outcome = input as app.core.ValueHolder<*>
                val giftView = __tag as app.articles.preview.GiftViewHolder
                val item = outcome.value as com.evsanor.dravino.android.core.catalog.Publication?
                if (item != null) {
                    val string = app.DraviNoApp.getExistingInstance().appContext.getString(ch.laregione.app.R.string.gift_congratulation, item.title)
                    giftView.giftItem.text = string
                    giftView.textView.setText(string)
                }
            }
        }
    }

    override fun apply(input: Any?): Any? {
        when (__kind) {
            2 -> return com.applovin.impl.sdk.ad.b_2.c(__tag as functions.Transform, input as y4_2)

            17 -> {
                val list = input as List<app.social.Comment>
                // A HashSet removes duplicate users, so each account is fetched once. For example,
                // three comments by two users give two ids. An empty comment list passes an empty
                // set to fetchProfiles.
                val userIds = HashSet<Any?>()
                for (comment in list) {
                    userIds.add(comment.userAccountNumber)
                }
                val profiles = profiles.ProfileService.fetchProfiles(__tag as Service, userIds)
                // The mapper keeps the original comment list, not the id set, so all comments,
                // repeats included, are available when the profiles arrive. The result is a lazy
                // SingleMap that does nothing until subscribed.
                val mapper = mappers.ProfileMapper(list, 15)
                return io.reactivex.internal.operators.single.SingleMap(profiles, mapper)
            }

            25 -> {
                // The shared pages got a page set of their own on the service (ShareHelper found none
                // in the layout): the issue's page sets are loaded again so the next share finds it.
                // The link is passed on unchanged.
                val link = input as String
                (__tag as app.download.Issue).layoutHolder?.fetchPageSets(null)
                return link
            }

            28 -> {
                // The entries of an issue's page sets answer become the page sets of the service
                // (IssueLayout.fetchPageSets).
                return callbacks.PageSetsCallback.fromEntries(input as List<*>, __tag as Service)
            }

            else -> {
                // Any kind not listed above lands here. It detaches the article screen
                // controller's callback, if there is a controller, and passes the text on
                // unchanged.
                val text = input as String
                val controller = (__tag as screens.ArticleScreen).controller
                controller?.setCallback(null)
                return text
            }
        }
    }

    /**
     * Only SHOWN, CLOSED, MUTE and UNMUTE are handled; any other event type is ignored.
     */
    override fun b(type: DialogEventListener.EventType) {
        val viewIndex = InterstitialView.i
        val view = __tag as InterstitialView
        if (type == DialogEventListener.EventType.SHOWN) {
            val manager: AdViewManager = view.b
            // Exactly five slots, all filled below before the array is handed to the ad view
            // manager. Close and skip are marked CLOSE_AD; the rest are OTHER with a description.
            val obstructions = arrayOfNulls<InternalFriendlyObstruction>(5)
            val closeView = view.findViewById<View>(ch.laregione.app.R.id.iv_close_interstitial)
            val skipView = view.findViewById<View>(ch.laregione.app.R.id.iv_skip)
            val countDownView = view.findViewById<View>(ch.laregione.app.R.id.rl_count_down)
            val learnMoreView = view.findViewById<View>(ch.laregione.app.R.id.tv_learn_more)
            val closePurpose = InternalFriendlyObstruction.Purpose.CLOSE_AD
            obstructions[0] = InternalFriendlyObstruction(closeView, closePurpose, null)
            obstructions[1] = InternalFriendlyObstruction(skipView, closePurpose, null)
            val otherPurpose = InternalFriendlyObstruction.Purpose.OTHER
            obstructions[2] = InternalFriendlyObstruction(countDownView, otherPurpose, "CountDownTimer")
            obstructions[3] = InternalFriendlyObstruction(learnMoreView, otherPurpose, "Action button")
            // The navigation bar background belongs to the window decor, so it is searched from
            // the root view rather than from the interstitial view itself.
            val navigationBar = closeView.rootView.findViewById<View>(android.R.id.navigationBarBackground)
            obstructions[4] = InternalFriendlyObstruction(navigationBar, otherPurpose, "Bottom navigation bar")
            manager.a(obstructions)
        } else if (type == DialogEventListener.EventType.CLOSED) {
            view.d()
        } else if (type == DialogEventListener.EventType.MUTE) {
            // Mute and unmute act only when the manager currently holds a creative; with none, the
            // event is dropped.
            val creative: AbstractCreative? = view.b.h
            creative?.r()
        } else if (type == DialogEventListener.EventType.UNMUTE) {
            val creative: AbstractCreative? = view.b.h
            creative?.x()
        }
    }

    override fun c(input: Any?): Int {
        // media3 MediaCodecUtil's private format-support score lambda; nothing in the tree constructs TaggedListener with a Format tag.
        throw UnsupportedOperationException("media3 runs this itself: MediaCodecUtil scores a decoder for a format")
    }

    override fun compute(): Any? {
        // Google Data Transport runtime's critical-section lambda (a store load under its SynchronizationGuard; transport-runtime isn't served); nothing in the tree constructs TaggedListener with a store tag.
        throw UnsupportedOperationException("Data Transport runs this itself: a store is read under its synchronization guard")
    }

    /**
     * Kinds 7 to 11 each pick a fixed handler, and every other kind goes to the WebView handler.
     * Message and reply are passed through untouched, so the chosen handler is the one that
     * answers.
     */
    override fun onMessage(message: Any?, reply: channels.Reply) {
        when (__kind) {
            7 -> GeneratedAndroidFirebaseFirestore.FirebaseFirestoreHostApi.t(
                __tag as GeneratedAndroidFirebaseFirestore.FirebaseFirestoreHostApi, message, reply
            )
            8 -> SharedPreferencesAsyncApi.Companion.k(__tag as SharedPreferencesAsyncApi, message, reply)
            9 -> PigeonApiClientCertRequest.Companion.b(__tag as PigeonApiClientCertRequest, message, reply)
            10 -> PigeonApiPermissionRequest.Companion.b(__tag as PigeonApiPermissionRequest, message, reply)
            11 -> PigeonApiWebSettings.Companion.l(__tag as PigeonApiWebSettings, message, reply)
            else -> PigeonApiWebView.Companion.b(__tag as PigeonApiWebView, message, reply)
        }
    }

    /**
     * The static call on the tag's task runs before the listener is told, so it always happens
     * first. The listener then receives the snapshot argument, not the task.
     */
    override fun g(listener: Any?, snapshot: com.google.firebase.storage.y_2.a_2) {
        val successListener = listener as OnSuccessListener<Any?>
        val task = __tag as com.google.firebase.storage.y_2
        com.google.firebase.storage.z_2.c.a(task)
        successListener.onSuccess(snapshot)
    }

    override fun getApiEndpoint(uri: Uri): Uri {
        // Braze's private configured-custom-endpoint lambda; nothing in the tree constructs TaggedListener with a String tag.
        throw UnsupportedOperationException("Braze runs this itself: its configured custom endpoint is put into the API uri")
    }

    /**
     * Every notified listener receives the same tag list as its cues, whatever __kind is.
     */
    override fun invoke(listener: Any?) {
        (listener as androidx.media3.common.Player.Listener).onCues(__tag as List<Nothing>)
    }

    override fun onRefresh() {
        val fragment: pages.BasePagesFragment = __tag as pages.PagesFragment
        // The presenter's reload runs on every swipe. Nothing here stops a reload when one is
        // already running.
        fragment.getPresenter().reload()
    }
}
