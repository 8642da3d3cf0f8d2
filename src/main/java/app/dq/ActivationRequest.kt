/*
 * Wraps an activation, type and request body; both status flags are fixed true.
 */
package app.dq

class ActivationRequest(
    val activation: Activation?,
    val type: String?,
    val requestBody: String
) {
    val isActive: Boolean = true
    val isVerified : Boolean = true
}
