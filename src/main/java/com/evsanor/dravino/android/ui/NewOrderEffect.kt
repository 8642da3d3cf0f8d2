/*
 * Lists the one-shot navigation effects that the order screen can emit, covering loading, dialogs,
 * payment, sign-in, calendar, download, thumbnails and tracking. Because the interface is sealed,
 * a when over these effects can cover every case without an else branch.
 */
package com.evsanor.dravino.android.ui

import base.viewmodel.NavigationEvent
import ch.laregione.app.R
import com.evsanor.dravino.android.core.catalog.IssueDateInfo
import com.evsanor.dravino.android.core.catalog.Publication
import java.util.Date

sealed interface NewOrderEffect : NavigationEvent {
    object ShowLoading: NewOrderEffect

    data class Finish(val code: Int): NewOrderEffect
    data class OnLoadThumbnail(
        val selectedNewspaper: Publication,
        val dateInfo: IssueDateInfo
    ): NewOrderEffect

    data class OnStartDownload(
        val type: Int = 2,
        val openOnReady: Boolean = false,
        val forceDownload: Boolean
    ): NewOrderEffect

    data class OpenPayment(val isAllOptions: Boolean): NewOrderEffect

    object ShowPaymentOptions: NewOrderEffect
    /**
     * The title defaults to the error dialog title resource, so only the message has to be given.
     */
    data class ShowErrorDialog(
        val title: Int = R.string.error_dialog_title,
        val message: String
    ): NewOrderEffect


    object ShowSignIn: NewOrderEffect

    /**
     * Fixed text that reports null for each field, since this object carries no data.
     */
    object StartListenState: NewOrderEffect {
        override fun toString(): String {
            return "StartListenState(selectedNewspaper=null, date=null, service=null)"
        }
    }

    object HideDialog: NewOrderEffect

    object DismissDialog: NewOrderEffect
    object ShowCalendar: NewOrderEffect

    data class AskForPurchase(val date: Date, val price: String): NewOrderEffect

    data class TrackNewspaperOrder(val selectedNewspaper: Publication): NewOrderEffect
}
