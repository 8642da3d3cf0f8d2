/*
 * Collects order effects from a flow while the lifecycle owner is resumed and turns each one into
 * UI work on the fragment: progress and alert dialogs, layout changes, order placement, analytics
 * calls and cover thumbnail loading. repeatOnLifecycle starts collecting each time the owner
 * reaches RESUMED and cancels it when the owner drops below that state. collectLatest cancels the
 * handling of an effect if a newer one arrives before it finishes. Every piece of state read or
 * written here lives on the fragment: the progress dialog, the auto-load flag and the cached cover
 * width. collect must be called from a coroutine and suspends until the owner is destroyed.
 */
package app.catalog4

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.bitmap.ImageLoaderManager
import app.bitmap.SizeSteps
import app.bitmap.ThumbnailRequest
import app.bitmap.ThumbnailTask
import app.core.ValueHolder
import app.feed.FeedViewHolderFactory
import app.player.DismissDialogClickListener
import app.listeners.ValueDialogListener
import app.order.OrderBinding
import ch.laregione.app.R
import com.evsanor.dravino.android.core.catalog.Newspaper
import com.evsanor.dravino.android.ui.NewOrderEffect
import com.evsanor.dravino.android.ui.NewOrderFragment
import com.evsanor.dravino.android.ui.ThumbnailLoadListener
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import java.text.SimpleDateFormat
import java.util.Locale

class OrderStateCollector constructor(
    private val lifecycleOwner: LifecycleOwner,
    private val flow: Flow<NewOrderEffect>,
    private val fragment: NewOrderFragment
) {

    suspend fun collect() {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            flow.collectLatest { effect ->
                when (effect) {
                    is NewOrderEffect.Finish -> {
                        // The effect's code is passed on together with a null second argument.
                        fragment.finish(effect.code, null)
                        return@collectLatest
                    }
                    NewOrderEffect.ShowPaymentOptions -> {
                        val binding = fragment.binding
                        // shouldAutoLoad works as a one-shot guard: margins are reset only on the
                        // first arrival after the flag was set, and later arrivals return at once.
                        if (!fragment.shouldAutoLoad) {
                            return@collectLatest
                        }
                        fragment.shouldAutoLoad = false
                        val thumbnail = binding.orderThumbnail
                        val params = thumbnail.layoutParams as ViewGroup.MarginLayoutParams
                        val oldMargin = params.topMargin
                        params.topMargin = 0
                        val imageParams = binding.headerContainer.layoutParams as ViewGroup.MarginLayoutParams
                        imageParams.topMargin = 0
                        // A relayout is requested only when the thumbnail's top margin was not
                        // already 0.
                        if (oldMargin != 0) {
                            thumbnail.requestLayout()
                            return@collectLatest
                        }
                        return@collectLatest
                    }
                    NewOrderEffect.ShowSignIn -> {
                        // The progress dialog is created once, kept on the fragment and reused by
                        // later effects; touching outside does not cancel it, but cancelling it
                        // reaches OrderCancelListener with kind 0.
                        if (fragment.progressDialog == null) {
                            val progressDialog = fragment.userNotification.showProgressDialog(
                                fragment.requireActivity(), fragment.getString(R.string.dlg_processing), true, null
                            )
                            fragment.progressDialog = progressDialog
                            progressDialog.setCanceledOnTouchOutside(false)
                            fragment.progressDialog?.setOnCancelListener(OrderCancelListener(fragment, 0))
                        }
                        val dialog = fragment.progressDialog
                        // show is called only when the dialog is absent or hidden, so a repeated
                        // effect does not show it twice.
                        if (dialog == null || !dialog.isShowing) {
                            fragment.progressDialog?.show()
                            return@collectLatest
                        }
                        return@collectLatest
                    }
                    NewOrderEffect.ShowLoading -> {
                        // This is the same dialog kept on the fragment by the ShowSignIn branch;
                        // nothing happens if none was created.
                        fragment.progressDialog?.dismiss()
                        return@collectLatest
                    }
                    NewOrderEffect.DismissDialog -> {
                        fragment.progressDialog?.dismiss()
                        // Both button listeners get this same holder, which starts at false.
                        var dialogStarted = ValueHolder(false)
                        val builder = AlertDialog.Builder(fragment.requireActivity())
                            .setTitle(R.string.error_dialog_title)
                            .setMessage(R.string.error_contacting_server)
                            .setPositiveButton(R.string.btn_retry, OrderDialogListener(0, dialogStarted, fragment))
                            .setNegativeButton(R.string.btn_cancel, ValueDialogListener(2, dialogStarted, fragment))
                        builder.show()
                        return@collectLatest
                    }
                    NewOrderEffect.ShowCalendar -> {
                        fragment.resizeMasthead()
                        return@collectLatest
                    }
                    NewOrderEffect.HideDialog -> {
                        fragment.downloadProgress?.refresh()
                        return@collectLatest
                    }
                    is NewOrderEffect.ShowErrorDialog -> {
                        val message = effect.message
                        val notification = fragment.userNotification
                        val activity = fragment.requireActivity()
                        // The title comes in as a string resource id and is resolved here; the
                        // message is used as it stands.
                        val title = fragment.getString(effect.title)
                        notification.createSimpleAlert(activity, title, message).show()
                        return@collectLatest
                    }
                    is NewOrderEffect.StartListenState -> {
                        fragment.openOrDownload()
                        return@collectLatest
                    }
                    is NewOrderEffect.OnStartDownload -> {
                        val downloadTypeString = effect.type
                        val openOnReady = effect.openOnReady
                        val downloadAndOpen = effect.forceDownload
                        fragment.placeOrder(downloadTypeString, openOnReady, downloadAndOpen)
                        return@collectLatest
                    }
                    is NewOrderEffect.OnLoadThumbnail -> {
                        val selectedNewspaper = effect.selectedNewspaper
                        // Tablets load into orderThumbnail through the shared loader, and other
                        // devices size and load coverView; both return without loading when the
                        // newspaper or date info is missing.
                        val isTablet = fragment.isTablet

                        // This is only read through value on the fallback paths, where the target
                        // view has not been measured yet.
                        val appContext = fragment.displayMetricsLazy
                        val dateInfo = effect.dateInfo
                        if (isTablet) {
                            val orderBinding: OrderBinding = fragment.binding
                            if (selectedNewspaper == null || dateInfo == null) {
                                return@collectLatest
                            }
                            // The edition, type and date from dateInfo are set on the clone, not
                            // on selectedNewspaper.
                            var clonedPub = selectedNewspaper.clone() as Newspaper
                            clonedPub.editionName = dateInfo.edition
                            clonedPub.issueType = dateInfo.type
                            clonedPub.issueDate = dateInfo.date
                            val thumbnailRequest = ThumbnailRequest(clonedPub)
                            val thumbnail = orderBinding.orderThumbnail
                            // The size is based on the measured thumbnail width, or on itemHeight
                            // when the width is still 0 before layout; either way it is stored in
                            // priority.
                            if (thumbnail.width > 0) {
                                val imageSize = SizeSteps.snapLarge(thumbnail.width)
                                thumbnailRequest.priority = imageSize
                            } else {
                                thumbnailRequest.priority = SizeSteps.snapLarge(appContext.value.itemHeight)
                            }
                            thumbnailRequest.isCacheable = false
                            val imageView = fragment.binding.orderThumbnail
                            // The placeholder height scales the size by sortIndex over pageCount:
                            // for sortIndex 3, size 400 and pageCount 2 it is (3 * 400 / 2) = 600.
                            // If either value is not positive, it falls back to 200 by 200.
                            if (imageView.isPlaceholder) {
                                val index = clonedPub.sortIndex
                                if (index > 0) {
                                    val pageCount = clonedPub.pageCount
                                    if (pageCount > 0) {
                                        val imageSize = thumbnailRequest.priority
                                        val height = (index * imageSize * 1f / pageCount).toInt()
                                        imageView.setEmptyImage(imageSize, height)
                                    } else {
                                        imageView.setEmptyImage(200, 200)
                                    }
                                } else {
                                    imageView.setEmptyImage(200, 200)
                                }
                            }
                            val logoLoader = orderBinding.logoLoader
                            // logoLoader is nullable in the binding. When present, its progress is
                            // shown, and the logo stays visible only while the thumbnail is still
                            // a placeholder.
                            if (logoLoader != null) {
                                logoLoader.setLogoProgressVisibility(View.VISIBLE)
                                logoLoader.setLogoVisibility(if (thumbnail.isPlaceholder) View.VISIBLE else View.INVISIBLE)
                            }
                            var imageLoaderManagerInstance = ImageLoaderManager.getInstance()
                            var imageTask = ThumbnailTask(thumbnail, thumbnailRequest)
                            imageLoaderManagerInstance.submit(imageTask)
                            return@collectLatest
                        }
                        val orderBinding: OrderBinding = fragment.binding
                        if (selectedNewspaper == null || dateInfo == null) {
                            return@collectLatest
                        }
                        val coverView = orderBinding.coverView
                        // Without a coverView, the non-tablet path loads nothing.
                        if (coverView == null) {
                            return@collectLatest
                        }
                        val requestCode = fragment.coverWidth
                        // The cover width is computed once, when coverWidth is 0, pageCount is
                        // positive and coverView has a height. The result is then cached on the
                        // fragment. Example: height 1000, screenWidth 1080 and dpToPx(200) = 400
                        // give a preview ratio of 0.864 and a minimum of 0.4. pageCount 3 and
                        // sortIndex 4 give 0.75, which stays 0.75 after both bounds, so the width
                        // is 750. A sortIndex of 0 yields an infinite float ratio, which
                        // coerceAtMost caps at the preview ratio.
                        if (requestCode == 0 && selectedNewspaper.pageCount > 0) {
                            if (coverView.height > 0) {
                                val imageAspectRatio = coverView.height
                                val previewAspectRatio = appContext.value.screenWidth * 0.8f
                                val imageAspectRatioFloat = imageAspectRatio * 1f
                                val minAspectRatio = FeedViewHolderFactory.dpToPx(200) * 1f / imageAspectRatioFloat
                                val coverAspectRatio = selectedNewspaper.pageCount * 1f
                                val coverAspectRatioAdjusted = coverAspectRatio / selectedNewspaper.sortIndex
                                val coverAspectRatioMin = if (coverAspectRatioAdjusted < minAspectRatio) minAspectRatio else coverAspectRatioAdjusted
                                val previewAspectRatioRatio = previewAspectRatio / imageAspectRatioFloat
                                val finalAspectRatio = coverAspectRatioMin.coerceAtMost(previewAspectRatioRatio)
                                val finalHeight = (coverView.height * finalAspectRatio).toInt()
                                // finalHeight holds the computed width; storing it in coverWidth
                                // stops later effects from recomputing it.
                                fragment.coverWidth = finalHeight
                                coverView.getLayoutParams().width = finalHeight
                                coverView.requestLayout()
                            }
                        }
                        var clonedPub = selectedNewspaper.clone() as Newspaper
                        clonedPub.editionName = dateInfo.edition
                        clonedPub.issueType = dateInfo.type
                        clonedPub.issueDate = dateInfo.date
                        val thumbnailRequest = ThumbnailRequest(clonedPub)
                        // The size is based on coverView's width, or on screenWidth when coverView
                        // is not yet measured.
                        if (coverView.width > 0) {
                            val imageSize = SizeSteps.snapLarge(coverView.width)
                            thumbnailRequest.priority = imageSize
                        } else {
                            thumbnailRequest.priority = SizeSteps.snapLarge(appContext.value.screenWidth)
                        }
                        thumbnailRequest.isCacheable = false
                        // The request is built against orderThumbnail, but the result goes to
                        // ThumbnailLoadListener, which gets the original selectedNewspaper rather
                        // than the clone.
                        val requestBuilder = thumbnailRequest.buildRequest(orderBinding.orderThumbnail)
                        requestBuilder.into(ThumbnailLoadListener(selectedNewspaper, fragment, orderBinding))
                        return@collectLatest
                    }
                    is NewOrderEffect.TrackNewspaperOrder -> {
                        val analyticsService = fragment.analyticsTracker
                        val clonedPub = effect.selectedNewspaper
                        analyticsService.openCatalogItem(fragment.requireActivity(), clonedPub)
                        return@collectLatest
                    }
                    is NewOrderEffect.OpenPayment -> {
                        // The all-options case first calls cancelDownloads, then places an order
                        // of type 2 with both flags false; otherwise it uses type 0, openOnReady
                        // true, and the two-argument placeOrder call.
                        if (effect.isAllOptions) {
                            val analyticsService = fragment.analyticsTracker
                            analyticsService.cancelDownloads()
                            val downloadType = 2
                            fragment.placeOrder(downloadType, false, false)
                        } else {
                            val downloadType = 0
                            val openOnReady = true
                            fragment.placeOrder(downloadType, openOnReady)
                        }
                        return@collectLatest
                    }
                    is NewOrderEffect.AskForPurchase -> {
                        val date = effect.date
                        val priceString = effect.price
                        // The date pattern comes from resources and uses the default locale; the
                        // message reads as the formatted date, a dash, then the price.
                        val format = SimpleDateFormat(fragment.requireContext().getString(R.string.date_format_1), Locale.getDefault())
                        val builder = AlertDialog.Builder(fragment.requireActivity())
                            .setTitle(fragment.getString(R.string.issue_purchase_confirmation_title))
                        val message = "${format.format(date)} - $priceString"
                        // The yes button goes to DismissDialogClickListener with kind 2, and the
                        // no button gets ActivityRegistry(0).
                        val purchaseConfirmListener = DismissDialogClickListener(fragment, 2)
                        builder.setMessage(message)
                            .setPositiveButton(
                                fragment.requireActivity().getString(R.string.btn_yes),
                                purchaseConfirmListener
                            )
                            .setNegativeButton(
                                fragment.requireActivity().getString(R.string.btn_no),
                                ActivityRegistry(0)
                            )
                            .show()
                    }
                }
            }
        }
    }
}
