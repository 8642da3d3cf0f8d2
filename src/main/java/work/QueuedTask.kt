package work

/** One entry of a task queue: the work it runs when its turn comes. */
class QueuedTask(val runnable: Runnable)
