package app.player

class RadioErrorHandler(private val viewModel: RadioViewModel) : (Any?) -> Unit {
    override fun invoke(e: Any?) {
        // The item list is rebuilt before the event so observers of NoRadioAvailable see the
        // current section list.
        viewModel.buildItemList()

        viewModel.postEvent(RadioViewState.NoRadioAvailable)
    }

}
