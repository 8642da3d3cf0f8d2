package adevents

/** The kind of ad unit. */
enum class AdType {
    BANNER,
    INTERSTITIAL,
    REWARDED,
}
