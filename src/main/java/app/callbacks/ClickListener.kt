/*
 * Runs one click action, chosen by kind, against target, which the constructor takes untyped. Each
 * branch casts target to the type its action needs, so target and kind must be paired when the
 * listener is made. A mismatch throws ClassCastException at click time, not at construction.
 */
package app.callbacks

import android.view.View
import app.article.ArticleFragment
import authorization.AuthorizationFragment
import ch.laregione.app.R
import com.applovin.impl.n_2
import com.evsanor.dravino.android.accounts.registration.view.BaseUserInfoView
import com.evsanor.dravino.android.flow.base.FlowFragment
import com.evsanor.dravino.android.newspaperview.PageViewToolbar
import com.evsanor.dravino.android.pageslider.PageSliderView
import com.evsanor.dravino.android.reading.nativeflow.CommentsThreadListener
import com.evsanor.dravino.android.reading.nativeflow.comments.RawCommentsThreadView
import com.evsanor.dravino.android.v2.thumbnail.view.DownloadProgressView
import app.issues.MyLibraryViewModel
import app.navigation.Router
import app.DraviNoApp as Application
import app.layout3.SplashFragment
import app.toolbar.ToolbarActionEvent as PageTools

class ClickListener(val target: Any,
                    val kind: Int) : View.OnClickListener
{

    override fun onClick(v: View)
    {
        when (kind)
        {
            0 -> {
                       val view: DownloadProgressView = target as DownloadProgressView

                       // Each step is a safe call, so the click does nothing when the view has no
                       // model, when no activity can be found from its context, or when the state
                       // has no current value.
                       view.model?.let { bookStateTracker ->
                           Router.RouterResolver.findActivity(view.context)?.let { activity ->
                               bookStateTracker.state.value?.let { state ->
                                   bookStateTracker.action.execute(
                                       activity,
                                       v,
                                       state
                                   )
                               }
                           }
                       }
                   }
            1 -> n_2.b(target as n_2, v)
            2 -> {
                       val pageViewToolbar: PageViewToolbar = target as PageViewToolbar
                       PageViewToolbar.postAction(
                           PageTools.Action.More,
                           pageViewToolbar.findViewById(R.id.tools_more)
                       )
                   }
            3 -> {
                       val fragment: ArticleFragment = target as ArticleFragment
                       // In a right-to-left layout the next article sits at the lower index: from
                       // item 3 the pager moves, animated, to 2 when isRtl is true and to 4
                       // otherwise.
                       val offset: Int = if (fragment.isRtl) -1 else 1
                       val currentItem: Int = fragment.binding.pager.getCurrentItem()
                       // Set before setCurrentItem, so the flag already holds when the pager
                       // starts the move.
                       fragment.navigatedByButton = true
                       fragment.binding.pager.setCurrentItem(currentItem + offset, true)
                   }
            4 -> {
                run {

                    // This cast smart-casts the val target to FlowFragment, which is what lets
                    // target.routerFragment compile below.
                    target as FlowFragment

                    Router.openSearchDefault(
                        Application.getExistingInstance().router,
                        target.routerFragment)
                }
            }
            5 -> clearSelection()
            6 -> {
                       // Both casts must hold: the view's listener has to be a
                       // CommentsThreadListener, whose articleDetailsView supplies both the
                       // presenter and the article.
                       val listener = (target as RawCommentsThreadView).listener as CommentsThreadListener
                       val detailsView = listener.articleDetailsView
                       detailsView.presenter.closeComments(detailsView.article)
                   }
            7 -> {
                       val fragment3 = target as SplashFragment
                       // With no listener set, the skip click is ignored.
                       fragment3.listener?.onSkip()
                   }
            8 -> (target as AuthorizationFragment).finishWithResult(
                2,
                false
            )
            9 -> (target as PageSliderView).setExpanded(false)
            else -> (target as BaseUserInfoView).listener.close()
        }
    }

    private fun clearSelection()
    {
        val vm: MyLibraryViewModel = target as MyLibraryViewModel

        val selected = vm.selectedItems
        // The selection is emptied in place and the same collection is then pushed to
        // selectedSubject, so subscribers receive it already empty.
        selected.clear()
        vm.selectedSubject.onNext(selected)
    }
}
