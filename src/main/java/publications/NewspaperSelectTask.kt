/*
 * When run, publishes the given newspaper as the view model's opened newspaper.
 */
package publications

import com.evsanor.dravino.android.core.catalog.Publication

internal class NewspaperSelectTask(
    private val viewModel: PublicationsViewModel,
    private val newspaper: Publication
) : u00.a_2 {

    override fun run() {
        // A view model that was already cleared gets no update.
        if (viewModel.cleared) return

        viewModel.openedNewspaper.value = newspaper
    }
}
