package app.publications.hub

import tasks.Task2

class CidActionRunnable(private val viewModel: PublicationViewModel, private val cid: String) : Task2 {

    /**
     * Runs fetchNewspaper for the bound cid when the task runs.
     */
    override fun run() = viewModel.fetchNewspaper(this.cid)

}
