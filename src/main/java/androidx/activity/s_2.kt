/*
 * Runs one of three zero-argument callbacks chosen by h, the last of which computes a value from
 * its state.
 */
package androidx.activity

import kotlin.jvm.internal.Lambda

class s_2(@JvmField val i: Any?, @JvmField val h: Int) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        return when (this.h) {
            0 -> {
                (this.i as OnBackPressedDispatcher).a()
                Unit
            }
            1 -> (this.i as e0.g0_2).b()
            else -> {
                val state = this.i as k0.o_2
                var value: Any? = state.l.value
                if (value == null) {
                    val current = state.j.c()
                    val isNaN = current.isNaN()
                    val fallback = state.g
                    // A stored l value wins; otherwise a NaN current falls back to g unchanged,
                    // and any other current is combined by c with zero and g.
                    value = if (!isNaN) state.c(current, 0.0f, fallback.value) else fallback.value
                }
                value
            }
        }
    }
}
