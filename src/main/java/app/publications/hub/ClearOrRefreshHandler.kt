/*
 * Acts as a callback that ignores its argument: kind 0 rebuilds the hub items, and any other kind
 * empties the filter cache.
 */
package app.publications.hub

class ClearOrRefreshHandler(private val kind: Int, private val owner: PublicationsHubViewModel) : (Any) -> Unit {
    override fun invoke(value: Any) {
        when (kind) {
            0 -> owner.buildHubItems()
            else -> { owner.filterCache.filterCache.entries.clear() }
        }
    }
}
