/*
 * A single class implements many callback interfaces and dispatches each call on the int kind
 * given at construction, casting its one target to the type that kind expects. As a consumer it
 * applies issue dates, renders article details, reports comment load failures, handles collection
 * bus actions, shows gift campaign images and starts a content job. Its other entry points forward
 * Flutter host API messages, adapt a two-argument function, serve a fixed Firebase component, open
 * a tag's feed, notify a player listener and refresh a list. A kind and target that do not match
 * fail at the first cast.
 */
package app.bridge

import app.events.BusEvent as CollectionAction
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.bridge.q1_2
import app.dialogs.CollectionsDialog
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.y4_2
import com.evsanor.dravino.android.newspaperview.NewspaperViewNavigationPanel
import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.dravino.android.reading.nativeflow.comments.BaseCommentsThreadView
import com.evsanor.dravino.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.dravino.android.reading.nativeflow.views.TagsPanel
import app.core.Resource
import content.ContentPresenter
import details.ArticleDetails
import app.fontsettings.ListView2
import app.gifts.GiftedIssueCampaignFragment
import app.social.ConfigLoader
import app.tasks.TaskCallback
import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore
import io.flutter.plugins.firebase.storage.GeneratedAndroidFirebaseStorage
import io.flutter.plugins.inapppurchase.Messages
import io.flutter.plugins.webviewflutter.PigeonApiSslErrorHandler
import io.flutter.plugins.webviewflutter.PigeonApiWebView
import app.layout4.Tag
import org.prebid.mobile.rendering.utils.helpers.RefreshTriggered
import profile.CollectionSelectedListener
import ui.SwipeListFragment

class SwitchingListener(val target: Any, val kind: Int): y4.j_2.a_2<Any>, p.a_2<Any, Any>, u00.e_2<Any>, SwipeRefreshLayout.OnRefreshListener, u00.c_2<Any, Any, Any>, vz.b_2.c_2<Any?>, com.google.firebase.components.ComponentFactory<Any>, RefreshTriggered, TagsPanel.OnTagClickListener {
    // AppLovinNativeAdImpl's private getDirectClickTrackingPostbacks lambda; nothing in the tree constructs SwitchingListener with an AppLovinNativeAdImpl target.
    override fun apply(p0: Any): Any = throw UnsupportedOperationException("AppLovin runs this itself: the native ad's direct click-tracking postbacks")

    override fun accept(p0: Any) {
        when (kind) {
            2 -> NewspaperViewNavigationPanel.applyIssueDates(target as NewspaperViewNavigationPanel, p0 as Resource<List<com.evsanor.dravino.android.core.catalog.Publication>>)
            4 -> {
                val details = p0 as ArticleDetails
                (target as ArticleDetailsView).run {
                    this.details = details
                    render()
                }
            }
            13 -> {
                // The error is passed to t80.a_2.a before the view is told that loading failed.
                val error = p0 as Throwable
                val view = target as BaseCommentsThreadView
                t80.a_2.a(error)
                view.onLoadFailed()
            }
            15 -> {
                val action = p0 as CollectionAction
                val dialog = target as CollectionsDialog
                // Only action type 4 is handled. The dialog is dismissed first, and then a set
                // listener must be a CollectionSelectedListener, whose host receives its service,
                // its profile id and the action's value.
                if (action.type == 4) {
                    dialog.dismiss()
                    val listener = dialog.listener
                    if (listener != null) {
                        val selected = listener as CollectionSelectedListener
                        selected.host.onCollectionAction(selected.service, selected.profileId, action.value)
                    }
                }
            }
            // The social configuration arrived: the gift campaign screen loads its images.
            16 -> TaskCallback.showImages(target as GiftedIssueCampaignFragment, p0 as ConfigLoader)
            else -> {
                // The presenter starts only on true and only while currentJob is null; false, or a
                // job already in progress, leaves it unchanged.
                val value = p0 as Boolean
                (target as ContentPresenter).run {
                    if (value && currentJob == null) start()
                }
            }
        }
    }

    override fun apply(p0: Any, p1: Any): Any {
        // The target must be a two-argument function, and its result is cast to Pair, so a
        // function returning anything else throws.
        return (target as Function2<Any, Any, *>).invoke(p0, p1) as Pair<*, *>
    }

    /**
     * Each tapped tag opens a home feed section built from that tag.
     */
    override fun onTagClicked(p0: Tag) {
        (target as ListView2).showHomeFeed(HomeFeedSection(p0))
    }

    override fun e(p0: Any?, p1: vz.a_2<Any?>) {
        // Kinds 6 to 11 select a host API handler, with the SSL error handler at 11, and any other
        // kind goes to the web view handler.
        when (kind) {
            6 -> GeneratedAndroidFirebaseFirestore.FirebaseFirestoreHostApi.b(target as GeneratedAndroidFirebaseFirestore.FirebaseFirestoreHostApi, p0, p1)
            7 -> GeneratedAndroidFirebaseStorage.FirebaseStorageHostApi.e(target as GeneratedAndroidFirebaseStorage.FirebaseStorageHostApi, p0, p1)
            8 -> Messages.InAppPurchaseApi.k(target as Messages.InAppPurchaseApi, p0, p1)
            9 -> io.flutter.plugins.sharedpreferences.Messages.SharedPreferencesApi.d(target as io.flutter.plugins.sharedpreferences.Messages.SharedPreferencesApi, p0, p1)
            10 -> io.flutter.plugins.videoplayer.Messages.AndroidVideoPlayerApi.j(target as io.flutter.plugins.videoplayer.Messages.AndroidVideoPlayerApi, p0, p1)
            11 -> PigeonApiSslErrorHandler.Companion.b(target as PigeonApiSslErrorHandler, p0, p1)
            else -> PigeonApiWebView.Companion.d(target as PigeonApiWebView, p0, p1)
        }
    }

    /**
     * The container is ignored and the stored target is returned, so each call yields the same
     * object.
     */
    override fun create(r: com.google.firebase.components.ComponentContainer): Any {
        return target
    }

    /**
     * Passes the target's o to the listener whatever kind holds.
     */
    override fun invoke(p0: Any) {
        (p0 as androidx.media3.common.Player.Listener).onPlaybackParametersChanged((target as q1_2).o)
    }

    override fun onRefresh() {
        (target as SwipeListFragment).run {
            viewModel.refresh()
        }
    }
}
