/*
 * Routes a click to one of nine unrelated actions, chosen by the integer kind given at
 * construction. Each branch casts target to the type it needs. A mismatched target and kind
 * therefore fails with ClassCastException only when the view is clicked, not when the listener is
 * built. Branches 0 and 5 open dialogs or sheets from the clicked view's or the target's context.
 * The others forward to the target's own handlers or to the app-wide router.
 */
package app.homefeed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.DraviNoApp
import app.ixnotor.DialogButtonClickListener
import app.ixnotor.DialogClickListener
import app.bridge.DispatchHandler
import app.collection.CollectionFragment
import app.core.NetworkUtils
import app.decoration.PaymentOptionsFragment
import app.dialogs.FontSizeSheet
import events.ToolbarItem
import app.navigation.Router
import app.navigation.Router.RouterResolver
import ch.laregione.app.R
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.evsanor.dravino.android.newspaperview.NewspaperViewNavigationPanel
import com.evsanor.dravino.android.oem.fragment.kym.KymWebViewerFragment
import com.evsanor.dravino.android.reading.nativeflow.comments.AddCommentView
import com.evsanor.dravino.android.reading.nativeflow.views.ArticleToolsBlock
import feed.HomeFragment
import reader.toc.TocPopup

/**
 * The pair of target and kind is fixed for the listener's lifetime, so one instance always
 * performs the same action on every click.
 */
class ActionClickListener2(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // Kind 0 never touches target; it builds the font size sheet from the clicked view's
            // context.
            0 -> FontSizeSheet(v.context).show()
            1 -> {
                (this.target as NewspaperViewNavigationPanel).setViewMode(true)
                NewspaperViewNavigationPanel.postActionEvent(app.toolbar.ToolbarActionEvent.Action.PageView)
            }

            // Passes both the fragment and the clicked view to the static back handler.
            2 -> KymWebViewerFragment.onBackClick(this.target as KymWebViewerFragment, v)
            3 -> {
                // Unlike kind 0, this sheet uses the tools block's context rather than the clicked
                // view's.
                FontSizeSheet((this.target as ArticleToolsBlock).context).show()
            }
            4 -> {
                val fragment = this.target as CollectionFragment
                (fragment.onCollectionMenuClick(v))
            }

            5 -> {
                val commentView = this.target as AddCommentView
                // Connectivity is checked before any dialog is built. When offline, the code falls
                // through to the error toast below.
                if (NetworkUtils.isConnected()) {
                    val oThis = commentView.context
                    // The handler wraps the comment view and is given to the OK listener, so the
                    // entered URL is delivered through it after the user confirms.
                    val handler = DispatchHandler(commentView, 20)
                    val builder = AlertDialog.Builder(oThis, R.style.Theme_Dravino_Info_Dialog_Alert)
                    builder.setTitle(DraviNoApp.getExistingInstance().appContext.resources.getString(R.string.add_video))
                    builder.setView(R.layout.article_comments_add_video_url)
                    // This inflated instance is the one passed to the builder next. The EditText
                    // found in it is therefore the field on screen, and the OK listener reads that
                    // field.
                    val videoBox = LayoutInflater.from(oThis).inflate(R.layout.article_comments_add_video_url, null as ViewGroup?, false)
                    builder.setView(videoBox)
                    val url_video = videoBox.findViewById<EditText>(R.id.comments_video_url)
                    // The listener gets the EditText itself, not its current text, so it reads
                    // whatever the user typed when OK is pressed.
                    builder.setPositiveButton(android.R.string.ok, DialogClickListener(2, handler, url_video))
                    builder.setNegativeButton(android.R.string.cancel, DialogButtonClickListener(1))
                    builder.show()
                    // Returning here keeps the offline toast from also showing after the dialog
                    // opens.
                    return
                }
                // A duration of 1 is Toast.LENGTH_LONG.
                Toast.makeText(commentView.context, DraviNoApp.getExistingInstance().appContext.getString(R.string.error_problem_internet_connection), 1).show()
            }

            6 -> (this.target as TocPopup).dismiss()
            7 -> {
                val homeFragment = this.target as HomeFragment
                // Opens the default search through the app-wide router, using the home fragment's
                // router fragment as the host.
                Router.openSearchDefault(DraviNoApp.getExistingInstance().router, homeFragment.routerFragment)
            }

            8 -> {
                val paymentOptionsFragment = this.target as PaymentOptionsFragment
                val rrRepository = DraviNoApp.getExistingInstance().router
                val activity = paymentOptionsFragment.activity
                // findRouterHost may return null. In that case the null safe call leaves router
                // null, and that null is still passed to openAuthorizationFragment.
                val s = RouterResolver.findRouterHost(activity)
                val router = s?.getParentRouterFragment()
                rrRepository.openAuthorizationFragment(router, null, 2004)
            }

            else -> {
                // ExoPlayer StyledPlayerControlView's click lambda; nothing in the tree builds ActionClickListener2 with a kind outside 0 to 8.
                throw UnsupportedOperationException("ExoPlayer runs this itself: StyledPlayerControlView handles its own control clicks")
            }
        }
    }
}
