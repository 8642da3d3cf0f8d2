package com.evsanor.dravino.android.ui

import base.viewmodel.UiEvent
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.IssueDateInfo
import com.evsanor.dravino.android.core.catalog.Publication

/**
 * User actions sent from the order screen to its view model; objects carry no data, data classes
 * carry the input.
 */
sealed interface NewOrderAction : UiEvent {
    object OnOrderAll: NewOrderAction
    object OnRetry: NewOrderAction
    object OnBackPressed: NewOrderAction
    object OnStartListening: NewOrderAction

    data class OnSetIncludeSupplements(val isChecked: Boolean): NewOrderAction
    data class OnSetSubscription(val isChecked: Boolean): NewOrderAction
    data class SelectSource(val service: Service): NewOrderAction
    data class UpdatePreviewSize(val newspaper: Publication): NewOrderAction
    /**
     * A null isOrdering is the default and differs from an explicit false.
     */
    data class ButtonsStateUpdate(val isOrdering: Boolean? = null): NewOrderAction
    data class OpenPaymentAction(val tag: String): NewOrderAction
    /**
     * The finish code defaults to 0 when none is given.
     */
    data class OnFinish(val code: Int = 0): NewOrderAction
    data class OnDateSelected(
        val issueInfo: IssueDateInfo,
        val openOnSelectedDate: Boolean = false
    ): NewOrderAction
    data class OnSetNewspaper(val newspaper: Publication): NewOrderAction
    data class OnMastheadLoad(
        val height: Int,
        val isOffline: Boolean,
        val isForceDark: Boolean
    ): NewOrderAction

    object OnCloseDialog: NewOrderAction
    object OnPurchaseConfirmed: NewOrderAction

    object OnOrderClick: NewOrderAction

    object OnUpdatePreviewStart: NewOrderAction

    /** An ad became available (true) or went away (false) for the selected issue; null keeps it. */
    data class UpdateHotspotState(val group: Boolean?): NewOrderAction
    data class OnSaveNewspaper(val newspaper: Publication): NewOrderAction
    object OnReloadNewspaper: NewOrderAction

    /** The user touched the form (true) while it scrolls. */
    data class SetScrollCorrection(val isUserScrolling: Boolean): NewOrderAction
    /** A date picked in the calendar, month counted from 0. */
    data class ProductDateChanged(
        val year: Int,
        val month: Int,
        val dayOfMonth: Int,
        val openOnSelectedDate: Boolean
    ): NewOrderAction
    /** The listen (radio) button. */
    object StartListening: NewOrderAction
    /** The order button (false) or the "see all payment options" link (true). */
    data class OnOkButtonClicked(val isAllOptions: Boolean): NewOrderAction
    object DownloadProgressPressed: NewOrderAction
}
