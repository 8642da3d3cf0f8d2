package catalog

/**
 * Searches the catalogue: among [items], the ones matching [query] (empty: all) under [filter]
 * (null: none); the answer is the source of the matches.
 */
interface CatalogRepository {
    fun search(query: String, filter: Any?, items: List<*>): Any?
}
