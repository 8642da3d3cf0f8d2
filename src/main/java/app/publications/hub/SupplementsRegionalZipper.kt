/*
 * Combines a supplements list and a regional list into a Pair, unchanged, with supplements first.
 */
package app.publications.hub

object SupplementsRegionalZipper : (List<*>, List<*>) -> Pair<List<*>, List<*>> {
    override fun invoke(supplements: List<*>, regional: List<*>): Pair<List<*>, List<*>> {
        return Pair(supplements, regional)
    }
}
