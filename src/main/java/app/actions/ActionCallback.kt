package app.actions

/** Told when the reader picks an action of a menu; [actionType] names the action. */
interface ActionCallback {
    fun onAction(actionType: Int)
}
