package paging

/**
 * The paging of a search through a server collection (tags, for example): [limit] is how many
 * entries one page asks for.
 */
class CollectionManager(val limit: Int)
