package loading

/**
 * Something that loads in steps and shows its state: [reset] starts over, [update] shows the
 * current state unless [suppressUpdates] is set; [pendingAction] runs once the load is over,
 * [errorAction] on every failure.
 */
interface LoadingController {
    var suppressUpdates: Boolean
    var pendingAction: Runnable?
    var errorAction: Runnable?

    fun reset()

    fun update()
}
