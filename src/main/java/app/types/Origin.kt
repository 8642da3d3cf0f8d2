package app.types

/** Where a logged ad event comes from; every event here comes from the app's own ad units. */
enum class Origin {
    ORIGINAL
}
