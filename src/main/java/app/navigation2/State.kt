/*
 * Immutable UI state for the payment screen. It starts with empty payment data and no purchase
 * step, thumbnail or action result.
 */
package app.navigation2

import android.graphics.Bitmap
import app.core.Resource
import app.core.Result
import app.prilelor.PaymentData
import app.prilelor.PurchaseStep
import base.viewmodel.UiState

data class State(
    val paymentData: Resource<PaymentData> = Resource.Empty(false),
    val paymentContentType: PurchaseStep? = null,
    val singleIssueThumbnail: Bitmap? = null,
    val actionState: Result? = null
) : UiState
