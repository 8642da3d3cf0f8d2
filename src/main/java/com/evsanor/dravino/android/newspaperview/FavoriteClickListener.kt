/*
 * Handles a click for a fixed actionId by posting the Font toolbar event, toggling a publication's
 * supplement-only favorite state, going back, finishing a controller or dismissing a dialog. The
 * toggle branch updates the view model's favorite status at once and then starts a background
 * update, storing that subscription on the view model.
 */
package com.evsanor.dravino.android.newspaperview

import com.evsanor.dravino.android.core.analytics.customprofiles.ConsumerAdapter
import android.view.View
import com.evsanor.dravino.android.publications.model.FavoriteStatus
import completables.PeekCompletable
import dialogs.DialogController
import disposal.DisposalHelper
import handlers.ViewModelCallback
import app.toolbar.ToolbarActionEvent
import app.publications2.PublicationDetailsFragment
import app.publications.hub.FavoriteStatusUpdater
import rxdefaults.ObservableDefaults
import schedulers.BackgroundSchedulers
import app.webviewer.BaseController

class FavoriteClickListener(
    val target: Any, 
    val actionId: Int
) : View.OnClickListener {
    @Suppress("UNNECESSARY_SAFE_CALL", "LocalVariableName", "UNUSED_VARIABLE")
    override fun onClick(v: View?) {
        // Any actionId other than 0 to 3 treats target as DialogController.
        when (actionId) {
            0 -> {
                val flag = ToolbarActionEvent.Action.Font
                NewspaperViewNavigationPanel.postActionEvent(flag)
            }
            1 -> (target as PublicationDetailsFragment).run {
                with(viewModel) {
                    // The previous subscription is disposed first, so after fast repeated clicks
                    // only the latest toggle's update stays active.
                    subscription?.also(DisposalHelper::dispose)
                    // Nothing happens when no newspaper is selected.
                    selectedNewspaper.value?.apply {
                        // Toggle the flag locally first, then persist it in the background
                        isSupplementOnly = !isSupplementOnly
                        // postValue lets the status be published from any thread; a missing title
                        // becomes an empty string.
                        favoriteStatus.postValue(
                            FavoriteStatus(isSupplementOnly, title ?: "", false)
                        )
                        // The update runs on the io scheduler and is wrapped with the default
                        // empty consumer and actions plus a ConsumerAdapter built with code 13,
                        // with FavoriteStatusUpdater as the subscriber.
                        val request = stateHolder.updateFavorite(selection?.service, this, isSupplementOnly)
                            .subscribeOn(BackgroundSchedulers.io)
                        subscription = androidx.work.l_2.l(
                            PeekCompletable(
                                request,
                                ObservableDefaults.emptyConsumer,
                                ConsumerAdapter(13, ViewModelCallback(1, this@with, this)),
                                ObservableDefaults.emptyAction,
                                ObservableDefaults.emptyAction
                            ).subscribe(FavoriteStatusUpdater(this@with, this))
                        )
                    }
                }
            }
            2 -> (target as BaseController).routerFragment?.handleBack()
            3 -> (target as BaseController).finish()
            else -> (target as DialogController).dialog.dismiss()
        }
    }
}
