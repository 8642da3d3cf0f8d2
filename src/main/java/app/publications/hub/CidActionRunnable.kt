/*
 * When run, makes the view model fetch the newspaper for the held cid.
 */
package app.publications.hub

import functions.CheckedAction

class CidActionRunnable(private val viewModel: PublicationViewModel, private val cid: String) : CheckedAction {

    override fun run() = viewModel.fetchNewspaper(this.cid)

}
