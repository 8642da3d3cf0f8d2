package app.publications

/**
 * How the home hub orders its publications: by the catalog order, by latest issue date (the first
 * publication staying in front), or by the order the configuration gives.
 */
enum class HubSortOrder {
    Default,
    Date,
    Configured
}
