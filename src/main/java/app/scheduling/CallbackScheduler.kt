package app.scheduling

import android.os.Handler

/** Runs callbacks on the thread of [handler]; a pending callback can be taken back from it. */
open class CallbackScheduler(@JvmField val handler: Handler)
