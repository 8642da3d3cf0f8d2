/*
 * Fragment result callback that takes a chosen collection from the bundle and opens it on the home
 * fragment's router after clearing that router's base fragments.
 */
package feed

import android.os.Bundle
import com.evsanor.dravino.android.reading.nativeflow.model.Collection

class CollectionSelectionHandler (private val owner: HomeFragment)
    : Function2<String, Bundle, Unit> {

    override fun invoke(key: String, bundle: Bundle) {
        val collectionsCid = bundle.getString("COLLECTIONS_CID")
        val collection = bundle.getParcelable<Collection>("SELECTED_COLLECTION")
        val profileId = bundle.getString("SELECTED_COLLECTION_PROFILE_ID")
        // The collection and profile id are required; the collections cid may be null and is
        // passed on as it is.
        if (collection == null || profileId == null) return

        val home = owner
        val dialogRouter = home.dialogRouter ?: return
        dialogRouter.removeBaseFragments()
        home.pageController.openCollection(dialogRouter, collectionsCid, collection, profileId)
    }
}
