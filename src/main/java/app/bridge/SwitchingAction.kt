package app.bridge

/** An action waiting for a result: [target] is what receives it. */
interface SwitchingAction {
    val target: Any?
}
