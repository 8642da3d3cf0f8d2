/*
 * Result callback that opens the collection for the selected cid after clearing the router's base
 * fragments; a missing cid or router ends it quietly.
 */
package feed

import android.os.Bundle

class ProfileSelectionHandler (private val owner: HomeFragment)
    : Function2<String, Bundle, Unit> {

    override fun invoke(key: String, bundle: Bundle) {
        val cid = bundle.getString("SELECTED_CID") ?: return

        val home = owner
        home.dialogRouter?.removeBaseFragments()
        val dialogRouter = home.dialogRouter ?: return
        home.pageController.openCollection(dialogRouter, cid)
    }
}
