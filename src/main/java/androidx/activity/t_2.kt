/*
 * Runs one of two zero-argument callbacks chosen by h; kind 0 finishes a back gesture on the
 * dispatcher.
 */
package androidx.activity

import kotlin.jvm.internal.Lambda

class t_2(@JvmField val i: Any?, @JvmField val h: Int) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        return when (this.h) {
            0 -> {
                val dispatcher = this.i as OnBackPressedDispatcher
                // The callback fixed at gesture start is used first, and only without one is the
                // last callback with a set searched; d is cleared either way, so the next gesture
                // starts fresh.
                var callback: OnBackPressedCallback? = dispatcher.d
                if (callback == null) {
                    val callbacks = dispatcher.c
                    val iterator = callbacks.listIterator(callbacks.size)
                    while (iterator.hasPrevious()) {
                        val candidate = iterator.previous()
                        if (candidate.a) {
                            callback = candidate
                            break
                        }
                    }
                }
                dispatcher.d = null
                if (callback != null) {
                    callback.a()
                }
                Unit
            }
            else -> (this.i as e0.g0_2).g()
        }
    }
}
