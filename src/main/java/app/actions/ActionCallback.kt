package app.actions

/** Told when the reader picks an action of a menu; [actionType] names the action. */
interface ActionCallback {
    fun onAction(actionType: Int)

    /** The value the callback stands for (e.g. the stored item its key names), looked up when asked. */
    fun get(): Any?
}
