/*
 * Carries out a choice made in the collections list on behalf of its dialog. Choosing posts the
 * collection and profile id back as a fragment result, while opening hands the collection to the
 * app router. Each path then dismisses the dialog.
 */
package app.collections

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.DraviNoApp
import com.evsanor.dravino.android.reading.nativeflow.model.Collection

internal class CollectionActions(private val fragment: CollectionsDialogFragment) : CollectionsAdapter.CollectionActionListener {

    override fun onCollectionChosen(collection: Collection, profileId: String) {
        // The result is posted only if routerFragment is non-null, but the dialog is dismissed
        // either way.
        fragment.routerFragment?.setFragmentResult(
            "collections",
            bundleOf(
                "COLLECTIONS_CID" to fragment.arguments?.getString("COLLECTIONS_CID"),
                "SELECTED_COLLECTION" to collection,
                "SELECTED_COLLECTION_PROFILE_ID" to profileId
            )
        )
        fragment.dismiss()
    }

    override fun onCollectionOpened(collection: Collection, profileId: String) {
        fragment.run {
            DraviNoApp.getExistingInstance().router.openCollection(dialogRouter, null,
                collection, profileId)
            dismiss()
        }
    }

}
