package adevents

/** What happened to an ad. */
enum class AdEventType {
    AD_CREATION,
    AD_REQUEST,
    AD_RESULT,
    AD_CLICK,
    AD_FAILED_TO_LOAD,
    CLOSE_AD,
    BID_REQUEST,
    BID_WINNER,
}
