/*
 * Holds a product id, a purchase token and an optional user id; JvmOverloads adds a two-argument
 * constructor.
 */
package app.billing

internal data class IapData @JvmOverloads constructor(
    val sku: String?,
    val token: String?,
    val userId: String? = null
)
