/*
 * Gathers several unrelated callbacks into one class, each using the constructor values `target`
 * and `argument` as a different type. `kind` matters only in `onSelected`; every other callback
 * ignores it. Most of the work is in `accept`, which puts a translated article into an
 * `ArticleDetailsView`. It merges the new captions and bylines into the images already shown,
 * refreshes the view, and records the translation state. The other callbacks forward their inputs
 * to static helpers, post an event, or open a video URL.
 */
package app.homefeed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView

import ch.laregione.app.R

import channel.MessageChannel

import com.applovin.impl.q0_2
import com.evsanor.dravino.android.core.catalog.CatalogEvents
import com.evsanor.dravino.android.core.catalog.CatalogRepository
import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView

import kotlin.Pair as ValuePair

import app.util.DateFormats

import app.article.popup.SmartPopupWindow as ArticleActionsDialog

import app.cache.EventBus as EventDispatcher

import io.flutter.plugins.inapppurchase.Messages

import java.util.Locale

import app.layout4.Article
import app.layout4.Article2 as ArticleImage

import org.prebid.mobile.LogUtil
import org.prebid.mobile.rendering.models.internal.MraidEvent
import org.prebid.mobile.rendering.mraid.methods.MraidController
import org.prebid.mobile.rendering.mraid.methods.MraidPlayVideo
import org.prebid.mobile.rendering.sdk.ManagersResolver
import org.prebid.mobile.rendering.sdk.deviceData.managers.DeviceInfoImpl
import org.prebid.mobile.rendering.utils.helpers.ExternalViewerUtils
import org.prebid.mobile.rendering.views.browser.AdBrowserActivity
import org.prebid.mobile.rendering.views.webview.WebViewBase

import menu.StorageItem

import reactive.Consumer
import reactive.Mapper

import app.core.Resource

import app.resourcedownload.TranslationLanguages as Translator

/**
 * Each override casts `target` and `argument` to the types it needs, so an instance only works for
 * the callback it was built for; any other callback throws ClassCastException on its first cast.
 */
class ActionHandler(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val argument: Any?) :
    MessageChannel.Reply, q0_2.b_2, MraidController.DisplayCompletionListener, Mapper, Consumer,
    StorageItem.FilterListener {
    /**
     * `position` is ignored. Kind 0 uses `argument` as the fragment and only closes its current
     * dialog; any other kind treats `target` as the actions dialog and `argument` as the chosen
     * article.
     */
    override fun onSelected(position: Int) {
        when (kind) {
            0 -> {
                val fragment = argument as InterestPickerFragment
                val interestId = fragment.getInterestInfo().interestId
                fragment.currentDialog().dismiss()
            }
            else -> {
                val dialog = target as ArticleActionsDialog
                dialog.dismiss()
                // The dialog is dismissed before the listener opens the article, so the popup is
                // gone before anything new is opened.
                dialog.listener.onArticleOpen(argument as Article)
            }
        }
    }

    /**
     * Passes `result` to the static `q0_2.c`, together with `target` and `argument`.
     */
    override fun a(result: q0_2.a_2) {
        q0_2.c(
            target as q0_2,
            argument as q0_2.b_2,
            result
        )
    }

    /**
     * Passes the channel reply to `InAppPurchaseCallbackApi.c`, using `target` as the pending
     * `VoidResult` and `argument` as a nullable String.
     */
    override fun reply(value: Any?) {
        Messages.InAppPurchaseCallbackApi.c(
            target as Messages.VoidResult,
            argument as String?,
            value
        )
    }

    /**
     * `value` is the translated article, `target` the details view showing the current one, and
     * `argument` the language it was translated into.
     */
    override fun accept(value: Any?) {

        val article = value as Article

        // The shown article's thumbnail URL is copied onto the new article before the new one
        // replaces it in the view.
        article.thumbnailUrl = (target as ArticleDetailsView).article.thumbnailUrl
        (target as ArticleDetailsView).article = article
        val list: ArrayList<ArticleImage> = ArrayList()
        for (image: ArticleImage in article.collectImages()) {
            val selected = (target as ArticleDetailsView).selectedItem
            // When a new image has the selected item's `articleId`, the selected item is rebuilt
            // with the new caption and byline, and the images are laid out again.
            if (selected != null && image.articleId == selected.articleId) {
                val updated = ArticleImage(selected)
                updated.caption = image.caption
                updated.byline = image.byline
                (target as ArticleDetailsView).selectedItem = updated
                (target as ArticleDetailsView).layoutImages((target as ArticleDetailsView).getImageMaxWidth())
            }
            val arrayList: List<ArticleImage>? = (target as ArticleDetailsView).originalItems
            if (arrayList != null) {
                for (original: ArticleImage in arrayList) {
                    val url = original.getUrl()
                    val url2 = image.getUrl()
                    val dateFormat = DateFormats.dateFormat
                    // URLs match if both are empty, or if they are equal ignoring case ("A.jpg"
                    // matches "a.jpg"). Each match adds a copy of the original with the new text,
                    // so one original can be added more than once.
                    if (TextUtils.isEmpty(url) && TextUtils.isEmpty(url2) || !TextUtils.isEmpty(url) && url.equals(
                            url2, true
                        )
                    ) {
                        val copy = ArticleImage(original)
                        copy.caption = image.caption
                        copy.byline = image.byline
                        list.add(copy)
                    }
                }
            }
        }
        // If no URL matched, pairing by position is used, but only when the counts are equal. For
        // example, with 3 originals and 3 new images, copies of originals 0..2 get the captions of
        // new images 0..2. Otherwise the new images are used unchanged.
        if (list.isEmpty()) {
           if ((target as ArticleDetailsView).originalItems != null && (target as ArticleDetailsView).article
                    .collectImages().size == (target as ArticleDetailsView).originalItems!!.size
            ) {
                var index = 0
                while (index < (target as ArticleDetailsView).article.collectImages().size) {
                    val image = (target as ArticleDetailsView).article.collectImages()[index]
                    val copy = ArticleImage((target as ArticleDetailsView).originalItems!![index])
                    copy.caption = image.caption
                    copy.byline = image.byline
                    list.add(copy)
                    index++
                }
            } else {
                list.addAll((target as ArticleDetailsView).article.collectImages())
            }
        }
        (target as ArticleDetailsView).article.images = list
        (target as ArticleDetailsView).articleItems = (target as ArticleDetailsView).article.collectImages()
        (target as ArticleDetailsView).originalItems = null
        (target as ArticleDetailsView).refreshHeader()
        (target as ArticleDetailsView).refreshBody()
        (target as ArticleDetailsView).adapter.setImages(
            (target as ArticleDetailsView).articleItems,
            (target as ArticleDetailsView).selectedItem,
            (target as ArticleDetailsView).pdfController,
            (target as ArticleDetailsView).getImageMaxWidth()
        )
        (target as ArticleDetailsView).refreshImages()
        (target as ArticleDetailsView).selectedItem?.let {
            // `list` was already assigned to `article.images`, so the selected item goes to its
            // front only after the adapter and views have been refreshed.
            list.add(
                0, it
            )
        }
        // The language name is shown in the device locale; for example, code "de" on an English
        // device gives "German".
        val language = argument as Translator.Language
        val string: String = (target as ArticleDetailsView).context.getString(
            R.string.translated_into,
            Locale(language.code).getDisplayLanguage(Locale.getDefault())
        )
        val tvTranslatedInto = (target as ArticleDetailsView).findViewById<View?>(R.id.tv_translated_into) as TextView
        tvTranslatedInto.text = string
        // The same Success state goes both into `fetchTranslatedContentState` and into
        // `pendingTranslations`, keyed by the article's `displayName` and the language code.
        val state = Resource.Success(true, false)
        (target as ArticleDetailsView).fetchTranslatedContentState.update(state, (target as ArticleDetailsView).article)
        (target as ArticleDetailsView).pendingTranslations.put(
            ValuePair((target as ArticleDetailsView).article.displayName, language.code),
            state
        )
    }

    /**
     * Posts `ListUpdated` with the repository and the incoming list, but returns the list held in
     * `argument`, not the input.
     */
    override fun apply(value: Any?): List<*> {
        val list = value as List<*>
        val repository = target as CatalogRepository
        EventDispatcher.instance.post(CatalogEvents.ListUpdated(repository, list))
        return argument as List<*>
    }

    override fun b() {
        MraidPlayVideo()
        // The URL comes from the event's `b` field; a null or empty URL only logs and does nothing
        // else.
        val url: String? = (target as MraidEvent).b
        val context: Context? = (argument as WebViewBase).context
        if (TextUtils.isEmpty(url)) {
            LogUtil.b("MraidPlayVideo", "playVideo(): Failed. Provided url is empty or null")
        } else {
            // The device info is fetched before the context check because its `b` field is the log
            // tag used when the context is null.
            val managersResolver: ManagersResolver = ManagersResolver.a()
            val deviceInfo: DeviceInfoImpl = managersResolver.a
            if (context != null) {
                val intent = Intent(context, AdBrowserActivity::class.java)
                intent.putExtra("EXTRA_IS_VIDEO", true)
                intent.putExtra("EXTRA_URL", url)
                if (ExternalViewerUtils.a(context, intent)) {
                    ExternalViewerUtils.c(context, intent)
                } else if (url != null) {
                    val intent3 = Intent("android.intent.action.VIEW")
                    intent3.setDataAndType(Uri.parse(url), "video/*")
                    ExternalViewerUtils.c(context, intent3)
                }
            } else {
                Log.e(deviceInfo.b, "Can't play video as context is null")
            }
        }
    }
}
