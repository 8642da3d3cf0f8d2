/*
 * Follows the same pattern as the other shared listeners: type picks a branch, and that branch
 * casts target to what it needs. Types 0 to 11 have their own branches, and any other value is
 * treated as a BundlesPaymentOptionsFragment. Only type 0 reads the clicked view; every other
 * branch works only from target. onLogoButtonClicked sends the flow's home icon through onClick,
 * so what happens still depends on type.
 */
package com.evsanor.dravino.android.newspaperview

import actions.ActionView
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import app.DraviNoApp
import app.bookmarks.collections.CommentThreadAdapter
import app.bundles.payment.BundlesPaymentOptionsFragment
import com.evsanor.dravino.android.flow.base.FlowFragment
import com.evsanor.dravino.android.pageslider.PageSliderView
import com.evsanor.dravino.android.publications.view.PublicationsFilterView
import com.evsanor.dravino.android.reading.nativeflow.CommentsThreadListener
import com.evsanor.dravino.android.reading.nativeflow.comments.RawCommentsThreadView
import app.dialogs.BookmarkEditDialog
import app.storage2.DownloadPolicy
import app.navigation.Router
import app.layout3.SplashFragment
import app.prilelor.ViewEvent
import app.reading.layout.TextStyler
import app.di4.RegistrationFragment
import app.toolbar.ToolbarActionEvent
import java.util.HashSet

// Shared click listener; [type] selects which kind of [target] is handled.
class MultiViewClickListener(val target: Any, val type: Int) : View.OnClickListener {
    /** The flow's logo (home icon) was tapped: the same as a click on that icon. */
    fun onLogoButtonClicked(fragment: FlowFragment) {
        // The home icon is passed only as the clicked view, so it matters only when type is 0.
        onClick(fragment.homeIcon)
    }

    override fun onClick(view: View) {
        val host = target
        when (type) {
            0 -> {
                // Type 0 ignores target and posts the page-slider action with the clicked view as
                // its source.
                PageViewToolbar.postAction(ToolbarActionEvent.Action.PageSlider, view)
            }
            1 -> {
                val fragment = host as FlowFragment
                fragment.internalListener.refresh()
            }
            2 -> {
                val adapter = (host as CommentThreadAdapter.HeaderViewHolder).adapter
                // A thread the reader already voted up (current vote 1) sends no message.
                if (adapter.thread.currentVote != 1) {
                    val handler = adapter.handler
                    // The message carries what 100000, arg1 1 and arg2 0 to the adapter's own
                    // handler.
                    handler.sendMessage(handler.obtainMessage(100000, 1, 0))
                }
            }
            3 -> {
                // For type 3, target must be a no-argument Kotlin function, which is invoked
                // directly; any other object fails the cast.
                @Suppress("UNCHECKED_CAST")
                (host as () -> Unit).invoke()
            }
            4 -> {
                val commentsView = host as RawCommentsThreadView
                // Type 4 sends the reader to sign-in when the download policy does not allow the
                // comment view's service. Otherwise it opens the composer with null and 0.
                val allowed = DownloadPolicy.isDownloadAllowed(commentsView.service)
                val listener = commentsView.listener
                if (!allowed) {
                    val threadListener = listener as CommentsThreadListener
                    threadListener.articleDetailsView.showSignIn()
                } else {
                    (listener as CommentsThreadListener).showAddComment(null, 0)
                }
            }
            5 -> {
                val fragment = host as SplashFragment
                // Type 5 forwards to the splash listener's sign-in, if a listener is set.
                fragment.listener?.onSignIn()
            }
            6 -> {
                val filterView = host as PublicationsFilterView
                filterView.listener?.onCloseClicked()
            }
            7 -> {
                val dialog = host as BookmarkEditDialog
                // Type 7 shows progress, then loads bookmarks for the selected collections, or for
                // an empty set when there is no adapter.
                dialog.showProgress()
                dialog.loadBookmarks(dialog.adapter?.selectedCollections ?: HashSet<Any?>())
            }
            8 -> {
                // Type 8 finds the activity from the slider's context and presses back; the !!
                // throws if no activity is found.
                Router.RouterResolver.findActivity((host as PageSliderView).context)!!.onBackPressed()
            }
            9 -> {
                // Type 9 raises the text scale, then moves the bar to the stored native scale plus
                // half the range. With max 10 the offset is (10 + 1) / 2 = 5, so a stored scale of
                // 2 gives progress 7.
                TextStyler.increaseTextScale()
                val seekBar = host as SeekBar
                val progress = (seekBar.max + 1) / 2
                seekBar.progress = DraviNoApp.getExistingInstance().userSettings.textViewScaleNative + progress
            }
            10 -> {
                val fragment = host as RegistrationFragment
                // Type 10 hides the keyboard before dismissing the fragment.
                fragment.showKeyboard(false, null)
                fragment.dismiss()
            }
            11 -> {
                val actionView = host as ActionView
                val listener = actionView.listener
                // Type 11 forwards to the action view's listener, if one is set.
                listener?.onAction()
            }
            else -> {
                // Any other type opens the authorize-account screen with return_to_payment set to
                // true, so the flow can come back to payment.
                val fragment = host as BundlesPaymentOptionsFragment
                val viewModel = fragment.viewModel
                val bundle = Bundle()
                bundle.putBoolean("return_to_payment", true)
                viewModel.postEvent(ViewEvent.OpenScreen(ViewEvent.AccountScreen.AuthorizeAccount, bundle, 2002))
            }
        }
    }
}
