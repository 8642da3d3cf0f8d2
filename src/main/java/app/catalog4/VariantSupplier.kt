package app.catalog4

import com.evsanor.dravino.android.core.catalog.Publication

/**
 * Links the titles of one family as the catalog gives them: every title whose main title is in
 * the same list gets it as its parent, so a regional variant or a supplement knows its main title.
 */
object VariantSupplier : (Any?) -> Unit {
    override fun invoke(titles: Any?) {
        val list = titles as List<*>
        val byCid = HashMap<String, Publication>()
        for (item in list) {
            val publication = item as Publication
            publication.cid?.let { byCid[it] = publication }
        }
        for (item in list) {
            val publication = item as Publication
            val parent = publication.parentCid?.let { byCid[it] }
            if (parent != null && parent !== publication) {
                publication.parent = parent
            }
        }
    }
}
