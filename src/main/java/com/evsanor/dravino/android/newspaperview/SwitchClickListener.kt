package com.evsanor.dravino.android.newspaperview

import android.view.View
import app.account3.AccountAction
import app.account3.AccountDetailsFragment
import app.toolbar.ToolbarActionEvent
import app.article3.ArticleImageGalleryFragment
import com.evsanor.dravino.android.flow.base.FlowFragment
import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.dravino.android.thumbnail.NewspaperDownloadProgress
import com.evsanor.dravino.android.ui.OrderFragment
import onboarding.OnboardingFinishedFragment

/**
 * Click listener whose action is picked by kind. Target must match the type cast for that kind.
 * Any kind above 5 opens account management.
 */
class SwitchClickListener(
    private val target: Any,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> (target as PageViewToolbar).switchMode(
                ToolbarActionEvent.Action.PageMode, null
            )

            1 -> run1()
            2 -> run2()
            3 -> run3()
            4 -> run4()
            5 -> run5()
            else -> run6()
        }
    }

    private fun run1() {
        val fragment = target as FlowFragment
        fragment.openMode(ToolbarActionEvent.Action.Radio)
    }

    private fun run2() {
        val view = target as ArticleDetailsView
        // A tap collapses the view only when collapsing is allowed. It expands a collapsed view
        // only when expand-on-tap is on and no animation is running.
        if (view.isExpanded() && view.canCollapse() || view.isCollapsed() && view.state.config.expandOnTap && !view.isAnimating()) {
            view.toggleExpanded()
        }
    }

    private fun run3() {
        (target as ArticleImageGalleryFragment).requireActivity().onBackPressed()
    }

    private fun run4() {
        val fragment = target as OrderFragment
        // The download starts unless the progress state is Disabled. If there is no progress view,
        // the state is null and the download still starts.
        if (fragment.downloadProgress?.getState() != NewspaperDownloadProgress.DownloadState.Disabled)
            fragment.startDownload(2)
    }

    private fun run5() {
        (target as OnboardingFinishedFragment).dismiss()
    }

    private fun run6() {
        (target as AccountDetailsFragment).dispatchAction(AccountAction.ManageAccountAction)
    }
}
