package adevents

/** What the ad unit shows. */
enum class ApiType {
    DISPLAY,
    VIDEO,
    NATIVE,
}
