/*
 * Immutable value holding a product's text fields plus trial and renewal flags; isRenewable
 * defaults to false.
 */
package iap

data class IapProductVm(
    val title: String?,
    val description: String?,
    val pricingInfo: String?,
    val price: String?,
    val isFreeTrialAvailable: Boolean,
    val actionTitle: String?,
    val isRenewable: Boolean = false
)
