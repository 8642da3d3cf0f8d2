/*
 * Gives a hub newspaper item's cid, used when joining cids into one key.
 */
package app.hub

import com.evsanor.dravino.android.publications.model.HubItem

object NewspaperCidMapper : (HubItem.Newspaper) -> String {
    override fun invoke(newspaper: HubItem.Newspaper): String {
        return newspaper.newspaper.cid
    }
}
