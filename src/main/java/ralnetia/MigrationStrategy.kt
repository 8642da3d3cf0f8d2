package ralnetia

/** How the data of the previous account meets the data of the new one. */
enum class MigrationStrategy {
    /** Both kept. */
    Merge,
    /** The previous account's data replaces the new one's. */
    Overwrite,
    /** The new account's data stays as it is. */
    Skip
}
