package app.sync

/** Runs the actions of a sync. */
interface SyncExecutor {
    /** One action; its result (null when it has none) is handed back to the executor. */
    fun interface Action {
        fun call(): Any?
    }
}
