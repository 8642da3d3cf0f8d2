/*
 * On an error, whose value is ignored, rebuilds the item list and posts NoRadioAvailable.
 */
package app.player

class RadioErrorHandler(private val viewModel: RadioViewModel) : (Any?) -> Any? {
    override fun invoke(e: Any?): Any? {
        viewModel.buildItemList()

        viewModel.postEvent(RadioViewState.NoRadioAvailable)
        return Unit
    }

}
