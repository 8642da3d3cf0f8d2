package app.onboarding3

/**
 * What the onboarding grid shows: all publications, or the results of a publication search.
 */
enum class SearchMode {
    Publications,
    PublicationsSearch
}
