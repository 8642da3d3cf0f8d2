package adevents

/**
 * One ad event for the analytics: its type, the ad unit and what is known of the request (bids,
 * timing, placement, kind of ad, error). [fields] tells which of the optional values were given
 * (one bit a value, in declaration order).
 */
data class AdEvent(
    val type: AdEventType,
    val auctionId: String?,
    val adUnitId: String,
    val adNetwork: String?,
    val bidders: List<*>?,
    val success: Boolean?,
    val durationMs: Long?,
    val cached: Boolean?,
    val placement: String?,
    val adType: AdType?,
    val adSubtype: AdSubtype?,
    val apiType: ApiType?,
    val errorMessage: String?,
    val keywords: List<String>?,
    val fields: Int,
)
