package authorization

/** What the sign-in screen tells its view model about its own life. */
sealed interface AuthorizationEvent {
    /** The screen opened while no session has started yet. */
    object Init : AuthorizationEvent
}
