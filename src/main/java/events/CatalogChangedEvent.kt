package events

/** The catalog changed; [kind] tells which part. */
class CatalogChangedEvent @JvmOverloads constructor(val kind: Kind = Kind.All) {
    enum class Kind {
        All,
        Favorites,
    }
}
