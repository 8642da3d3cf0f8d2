package navigation

/**
 * Navigation events posted on the event bus.
 */
sealed class NavigationEvent {
    /**
     * The exit button of the reader's navigation panel was pressed: the host app leaves the
     * reader.
     */
    class NavigationClickEvent : NavigationEvent()
}
