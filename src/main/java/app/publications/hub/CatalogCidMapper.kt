/*
 * Maps a Publication to its cid, as a (Publication) -> String function.
 */
package app.publications.hub

import com.evsanor.dravino.android.core.catalog.Publication

object CatalogCidMapper: Function1<Publication, String> {
    override fun invoke(pub: Publication): String {
       return (pub.cid)
    }

}
