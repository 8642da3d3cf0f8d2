/*
 * Failure callback that blanks the masthead image URL in catalog state while keeping the given
 * title visible.
 */
package app.catalog4

import base.viewmodel.BaseViewModel
import com.evsanor.dravino.android.ui.CatalogViewModel

internal class MastHeadUrlReset(
    private val viewModel2: CatalogViewModel,
    private val title: String,
) : Function1<Throwable, Unit> {

    /**
     * The Throwable is ignored, and only the state is touched.
     */
    override fun invoke(p: Throwable) {
        val viewModel2: BaseViewModel<*, CatalogState, *> = viewModel2

        val currentState2 = viewModel2
            .stateFlow
            .value as CatalogState


        viewModel2.setState(
            currentState2.copy(
                mastHeadUrl = "",
                mastheadTitle = title
            )
        )
    }
}
