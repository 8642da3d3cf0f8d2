package scheduling

import work.QueuedTask

/**
 * Tasks run one after another: [pendingTasks] holds them in their order, [activeTask] is the one
 * still at work (it must be cleared before the next pending task may run).
 */
class TaskQueue {
    val pendingTasks: MutableList<QueuedTask> = ArrayList()

    @Volatile
    var activeTask: QueuedTask? = null
}
