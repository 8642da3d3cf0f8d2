package app.actions

/** Holds the action to run when its control is used. */
interface ActionHolder {
    val onAction: () -> Unit
}
