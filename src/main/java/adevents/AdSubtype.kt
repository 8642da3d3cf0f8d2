package adevents

/** Where the ad unit comes from. */
enum class AdSubtype {
    ORIGINAL,
}
