package pricing

/**
 * How a Play product is offered: its [title] and [description], whether it starts with a free trial, the offer token
 * and product id to buy it with, the billing line ("7 days free, then 9.90 per month"), the per-period price and the
 * label of its buy button.
 */
data class Pricing(
    val title: String?,
    val description: String?,
    val isFreeTrial: Boolean,
    val productOfferToken: String?,
    val productId: String,
    val billingTitle: String,
    val distinctiveTerm: String?,
    val buttonLabel: String?
)
