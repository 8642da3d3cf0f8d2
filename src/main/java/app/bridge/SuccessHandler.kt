package app.bridge

import app.DraviNoApp
import app.article.popup.SmartPopupWindow
import app.auth2.DeviceAuthController
import app.core.OrderHelper
import app.login.social.DismissOnCancelListener
import android.graphics.Bitmap
import app.bookmarks.collections.BookmarkCollectionsAdapter
import app.dialogs.BookmarkEditDialog
import com.evsanor.dravino.android.newspaperview.BaseRenderView
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.CatalogUpdater
import com.google.gson.JsonElement
import openbook.OrderController
import java.util.Date

/**
 * The success side of several requests, picked by [kind], acting on [target]:
 * 3 - a zoomed page asks for its detailed image: the page image is loaded and cut into the 3x3 tiles it draws;
 * 4 - a catalog update ended well: the updater is free again, the update date is kept, a clear asked for meanwhile runs,
 *     and the catalog is announced as loaded;
 * 5 - the collections of an article and the cached collections arrived: the collection sheet shows the article's
 *     collections under their names;
 * 14 - the collections of the bookmark dialog were loaded: the dialog shows them;
 * 17 - the order of an order controller was closed: the controller checks the ordered issue in the library and, while
 *      it waits for the issue's download, the download starts;
 * 24 - the service of a device authorization was found: the authorization goes on with it.
 */
class SuccessHandler(@JvmField val target: Any?, @JvmField val kind: Int) :
    u00.e_2<Any>, u00.c_2<Any, Any, Any>, OrderHelper.DismissCallback, q00.d_2 {

    /**
     * Kind 3, on a worker thread: the tiles are kept only while the renderer still shows the page they were cut from.
     */
    override fun b(emitter: z00.c_2.a_2) {
        val renderer = target as BaseRenderView.GridPageRenderer
        val page = renderer.page
        if (page != null) {
            val image = renderer.loadPageBitmap(page.index)
            if (image != null && !emitter.a()) {
                val tileWidth = (image.width + 2) / 3
                val tileHeight = (image.height + 2) / 3
                val tiles = Array(3) { arrayOfNulls<Bitmap>(3) }
                for (row in 0 until 3) {
                    for (col in 0 until 3) {
                        val x = col * tileWidth
                        val y = row * tileHeight
                        if (x < image.width && y < image.height) {
                            tiles[row][col] = Bitmap.createBitmap(
                                image, x, y, Math.min(tileWidth, image.width - x), Math.min(tileHeight, image.height - y)
                            )
                        }
                    }
                }
                image.recycle()
                if (renderer.page === page) {
                    renderer.tileWidth = tileWidth
                    renderer.tileHeight = tileHeight
                    renderer.tileBitmaps = tiles
                } else {
                    tiles.forEach { line -> line.forEach { it?.recycle() } }
                }
            }
        }
        emitter.b()
    }

    override fun accept(value: Any) {
        when (kind) {
            4 -> {
                val updater = target as CatalogUpdater
                updater.updating = false
                updater.catalogEmpty = null
                DraviNoApp.getExistingInstance().userSettings.mainPrefs.edit()
                    .putLong("CatalogUpdateDate_" + updater.service.id, Date().time)
                    .apply()
                // The stored catalogue changed: the screens showing it load it anew.
                DraviNoApp.getExistingInstance().databaseHelper.notifyDataChanged()
                // The start-up that waits for the catalog goes on (unnamed.EventDispatcher).
                app.cache.EventBus.accept(events.CatalogLoadedEvent())
            }
            14 -> {
                // The loader's adapter over the collections becomes the dialog's list.
                val dialog = target as BookmarkEditDialog
                dialog.adapter = value as BookmarkCollectionsAdapter
                dialog.refreshList()
                dialog.showContent()
            }
            else -> {
                val controller = target as DeviceAuthController
                controller.pendingService = value as Service
                // The service must be assigned before confirmInternalStorage runs.
                controller.confirmInternalStorage(true)
            }
        }
    }

    /**
     * Kind 5: [first] is the article's collections, [second] the cached collections of the service (their id and
     * name): the sheet's collections become the article's ones, named from the cache.
     */
    override fun apply(first: Any, second: Any): Any {
        val sheet = target as SmartPopupWindow
        sheet.updateCollections((first as JsonElement).asJsonArray, second as JsonElement)
        return sheet.collections
    }

    override fun onDismiss(isIssueOpened: Boolean) {
        val controller = target as OrderController
        controller.checkOrder(
            controller.activity, controller.finishCallback, isIssueOpened, controller.refresh,
            controller.orderBuilder.state
        )
        // The ordered issue the controller now waits for downloads, unless the order skips the download. On mobile data
        // the reader is asked first, as before a download from the library (Proceed marks the issue visible, which the
        // Wi-Fi-only rule lets through); declining ends the order's wait and its progress dialog, and the order ends as
        // one whose issue is not awaited (checkOrder, OrderErrorConsumer): its callback is told the reload flag, so a
        // purchase completes while its issue waits in the library.
        val params = controller.pendingParams
        if (controller.orderSubscription != null && !controller.skipDownload && params?.issueDate?.date != null) {
            val issue = controller.libraryProvider.get().findByPrefixAndDate(params.issueName, params.issueDate.date)
            controller.activity.runAfterWifiCheck({ issue?.startAsync(true) }, issue)
            controller.activity.dialog?.setOnCancelListener {
                val callback = controller.pendingCallback.takeIf { controller.orderSubscription != null }
                controller.dismissProgress(); DismissOnCancelListener(controller, 1).onCancel(it)
                callback?.onDismiss(true)
            }
        }
    }
}
