package actions

/**
 * A view that runs an action when tapped; the action is its listener's.
 */
interface ActionView {
    val listener: Listener?

    fun interface Listener {
        fun onAction()
    }
}
