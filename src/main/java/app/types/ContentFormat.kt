package app.types

/** What an ad unit shows: a display creative, a video or a native layout. */
enum class ContentFormat {
    DISPLAY,
    VIDEO,
    NATIVE
}
