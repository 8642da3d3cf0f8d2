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
}
