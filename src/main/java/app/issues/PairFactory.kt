/*
 * Zips the base URL and item list into one Pair for loadThumbnails.
 */
package app.issues

class PairFactory : Function2<String, List<*>, Pair<String, List<*>>> {
    override fun invoke(baseUrl: String, items: List<*>): Pair<String, List<*>> {
        return Pair(baseUrl, items)
    }
}
