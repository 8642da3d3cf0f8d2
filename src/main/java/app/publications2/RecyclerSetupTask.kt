/*
 * Binds hub items to the sections recycler, creating the adapter on the first run and reusing it
 * on later runs.
 */
package app.publications2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.dravino.android.publications.model.HubItemView
import app.publications4.PublicationsAdapter

class RecyclerSetupTask(
    view: RecyclerView,
    val owner: PublicationsFragment,
    val recycler: RecyclerView,
    val items: List<HubItemView<*>>?,
) : Runnable {
    val view: View = view

    override fun run() {
        val sectionsAdapter = owner.sectionsAdapter
        // On the first run, a new adapter is wired to HubActionListener and stored on the fragment
        // so later runs find it. It is given the measured view width before items are submitted,
        // and only then attached to the recycler.
        if (sectionsAdapter == null) {
            val newAdapter = PublicationsAdapter(owner.viewModel)
            newAdapter.listener = HubActionListener(owner)
            owner.sectionsAdapter = newAdapter
            newAdapter.availableWidth = view.measuredWidth
            newAdapter.submitHubItems(view.context, items)
            recycler.adapter = newAdapter
        } else {
            // Later runs only resubmit the items to the existing adapter.
            sectionsAdapter.submitHubItems(recycler.context, items)
        }
    }
}
