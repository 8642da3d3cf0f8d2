/*
 * Callback that stores a newly received masthead URL together with the given title in catalog
 * state.
 */
package app.catalog4

import base.viewmodel.BaseViewModel
import com.evsanor.dravino.android.ui.CatalogViewModel

internal class MastHeadUrlUpdater(
    private val viewModel2: CatalogViewModel,
    private val title: String,
) : Function1<String, Unit> {

    override fun invoke(p1: String, ) {
        val viewModel2: BaseViewModel<*, CatalogState, *> = viewModel2

        val p1 = p1
        // Reads the latest state just before writing, so copy keeps any fields changed elsewhere
        // since this object was built.
        val currentState2 = viewModel2
            .stateFlow
            .value as CatalogState


        viewModel2.setState(
            currentState2.copy(
                mastHeadUrl = p1,
                mastheadTitle = title
            )
        )
    }
}
