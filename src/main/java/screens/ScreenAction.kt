package screens

/** What a screen's view model is told to do ([ScreenViewModel.handle]). */
sealed interface ScreenAction {
    /** The screen's items finished loading. */
    class ItemsLoaded : ScreenAction
}
