package account2

import java.util.Date

/**
 * Account device data shown in the UI.
 */
data class UiAccountDevice(
    val activationNumber: String,
    val clientNumber: String,
    val clientName: String,
    val lastActiveAt: Date,
    val isCurrentDevice: Boolean
)
