/*
 * Routes clicks from several screens through one View.OnClickListener. kind picks the action, and
 * target is cast to the type that action needs, so a kind paired with the wrong target fails with
 * a ClassCastException on click. Kinds 0 to 5 switch the page toolbar to page mode, open radio,
 * toggle article details, back out of the image gallery, start an order download and dismiss
 * onboarding; any other value opens account management.
 */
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

class SwitchClickListener(
    private val target: Any,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> (target as PageViewToolbar).switchMode(
                ToolbarActionEvent.Action.PageMode, null
            )

            1 -> openRadio()
            2 -> toggleArticleDetails()
            3 -> closeGallery()
            4 -> startOrderDownload()
            5 -> dismissOnboarding()
            else -> manageAccount()
        }
    }

    private fun openRadio() {
        val fragment = target as FlowFragment
        fragment.openMode(ToolbarActionEvent.Action.Radio)
    }

    private fun toggleArticleDetails() {
        val view = target as ArticleDetailsView
        // && binds before ||, so an expanded view toggles when it can collapse, and a collapsed
        // one toggles only when expandOnTap is set and no animation is running.
        if (view.isExpanded() && view.canCollapse() || view.isCollapsed() && view.state.config.expandOnTap && !view.isAnimating()) {
            view.toggleExpanded()
        }
    }

    private fun closeGallery() {
        (target as ArticleImageGalleryFragment).requireActivity().onBackPressed()
    }

    private fun startOrderDownload() {
        val fragment = target as OrderFragment
        // A null downloadProgress also passes, since null differs from Disabled.
        if (fragment.downloadProgress?.getState() != NewspaperDownloadProgress.DownloadState.Disabled)
            fragment.startDownload(2)
    }

    private fun dismissOnboarding() {
        (target as OnboardingFinishedFragment).dismiss()
    }

    private fun manageAccount() {
        (target as AccountDetailsFragment).dispatchAction(AccountAction.ManageAccountAction)
    }
}
