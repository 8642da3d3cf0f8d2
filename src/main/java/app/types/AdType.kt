package app.types

/** The kind of ad a logged ad event belongs to. */
enum class AdType {
    BANNER,
    INTERSTITIAL,
    REWARDED
}
