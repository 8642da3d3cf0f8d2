/*
 * Turns a click into one action picked by actionId: posting the More toolbar event, passing the
 * click to KymWebViewerFragment.onContainerClick, calling onSave, closing popups, retrying a
 * collections load, going back, showing a translation disclaimer or opening a photo picker. Ids
 * other than 0 to 7 re-click target as a TextView.
 */
package com.evsanor.dravino.android.newspaperview

import app.about.AboutFragment
import android.view.View
import android.widget.TextView
import app.DraviNoApp
import ch.laregione.app.R
import app.collections.CollectionsDialogFragment
import com.evsanor.dravino.android.accounts.registration.view.RequestUserInfoView
import com.evsanor.dravino.android.oem.fragment.kym.KymWebViewerFragment
import com.evsanor.dravino.android.reading.nativeflow.views.ArticleToolsBlock
import app.toolbar.ToolbarActionEvent
import app.ui3.ArticlePopup
import app.core.Resource
import app.feed2.SortPopup

class ToolbarClickListener(
    val target: Any, 
    val actionId: Int
) : View.OnClickListener {
    @Suppress("DEPRECATION")
    override fun onClick(v: View?) {
        when (actionId) {
            0 -> {
                val flag = ToolbarActionEvent.Action.More
                NewspaperViewNavigationPanel.postActionEvent(flag)
            }
            1 -> KymWebViewerFragment.onContainerClick(target as KymWebViewerFragment, v)
            2 -> (target as ArticleToolsBlock.ToolsListener).onSave()
            3 -> (target as ArticlePopup).dismiss()
            4 -> (target as CollectionsDialogFragment).viewModel
            .let {
                // Only a Failure is cleared to Empty before load is called; any other state,
                // including data already loaded, stays in place.
                if (it.collectionState.value is Resource.Failure<*>)
                    it.collectionState.value = Resource.Empty()
                it.load()
            }
            5 -> (target as AboutFragment).routerFragment?.handleBack()
            6 -> (target as SortPopup).run {
                // The alert uses the content view's context and is shown before the popup
                // dismisses itself.
                DraviNoApp.getExistingInstance().appDialogs
                .createAlert(
                    contentView.context,
                    R.style.Theme_Dravino_Info_Dialog_Alert,
                    contentView.context.getString(R.string.translation_disclaimer_title),
                    contentView.context.getString(R.string.translation_disclaimer),
                )
                .show()
                dismiss()
            }
            7 -> (target as RequestUserInfoView).photoPicker.showPickerMenu()
            else -> (target as TextView).callOnClick()
        }
    }
}
