package screens

/** A screen's view model that takes the screen's actions. */
interface ScreenViewModel {
    fun handle(action: ScreenAction)
}
