package session

import com.google.android.gms.tasks.TaskCompletionSource

/** Holds the sessions whose work is reported through a task. */
class SessionManager {
    /** One session; its task source ends the session's task with a result or a failure. */
    class Session {
        @JvmField
        val taskSource = TaskCompletionSource<Any?>()
    }
}
