package session

import android.content.Context
import app.DraviNoApp
import io.reactivex.subjects.PublishSubject

/**
 * The sign-in state of the application session. Whether the reader skipped signing in is kept
 * across launches; every change is published on [state].
 */
class SessionState private constructor(context: Context) {

    class State {
        /** Emits the new sign-in-skipped flag on every change. */
        val changes: PublishSubject<Boolean> = PublishSubject.create()
    }

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private var skipped: Boolean = prefs.getBoolean(KEY_SIGN_IN_SKIPPED, false)

    val state = State()

    fun isSignInSkipped(): Boolean = skipped

    fun setSignInSkipped(value: Boolean) {
        skipped = value
        state.changes.onNext(value)
    }

    /** Writes the current state to storage, so the next launch starts from it. */
    fun save() {
        prefs.edit().putBoolean(KEY_SIGN_IN_SKIPPED, skipped).apply()
    }

    companion object {
        private const val PREFS_NAME = "session_state"
        private const val KEY_SIGN_IN_SKIPPED = "sign_in_skipped"

        @Volatile
        private var instance: SessionState? = null

        @JvmStatic
        fun getInstance(): SessionState =
            instance ?: synchronized(this) {
                instance ?: SessionState(DraviNoApp.getExistingInstance().appContext).also { instance = it }
            }
    }
}
