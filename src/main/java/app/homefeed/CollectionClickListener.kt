/*
 * Forwards a click to the owning BookmarksFragment's loadCollection, passing the service, profile
 * id and possibly null collection captured at construction.
 */
package app.homefeed

import android.view.View
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.reading.nativeflow.model.Collection

class CollectionClickListener(
    val owner: BookmarksFragment,
    val service: Service,
    val profileId: String,
    val collection: Collection?
) : View.OnClickListener {

    override fun onClick(view: View) {
        owner.loadCollection(service, profileId, collection)
    }
}
