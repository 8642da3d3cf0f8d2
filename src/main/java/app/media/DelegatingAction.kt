/*
 * Bundles several unrelated zero-argument callbacks into one class: the constructor stores a
 * provider object and an integer id, and each call to invoke casts the provider to the type that
 * id expects and runs that body. If the id and the provider type do not match, the failure is a
 * ClassCastException when invoke runs, not when the object is built. RadioSessionConnector creates
 * it with id 0 and itself as provider.
 */
package app.media

// Shared zero-argument action; [id] selects which body runs on [provider].
class DelegatingAction(
    private val provider: Any,
    private val id: Int
) : () -> Any? {
    /**
     * Ids 0, 1 and 2 pick fixed branches, and every other id, negative ones included, falls into
     * the last branch.
     */
    override fun invoke(): Any? = when (id) {
        0 -> {
            (provider as RadioSessionConnector).pause()
        }

        1 -> {
            val owner = provider as c4.f_2
            // The removal runs while holding the monitor of c4.f_2.f, so it is serialized with any
            // other block that synchronizes on that same object.
            synchronized(c4.f_2.f) {
                c4.f_2.e.remove((owner.d.value as h60.a0_2).b.w())
            }
            // Returns Unit explicitly; branch 2 returns true and the last branch returns a value
            // that may be null.
            Unit
        }

        2 -> {
            val node = provider as i0.o_2
            node.z.value = null
            t1.i_2.e(node).G()
            t1.i_2.e(node).F()
            t1.o_2.a(node)
            true
        }

        else -> {
            val state = provider as k0.o_2
            var value = state.l.value
            if (value == null) {
                val offset = state.j.c()
                val currentValue = state.g
                if (!offset.isNaN()) {
                    value = currentValue.value
                    val anchors = state.d()
                    val valueOffset = anchors.e(value)
                    if (valueOffset != offset && !valueOffset.isNaN()) {
                        if (valueOffset < offset) {
                            val closest = anchors.a(offset, true)
                            if (closest != null) {
                                value = closest
                            }
                        } else {
                            val closest = anchors.a(offset, false)
                            if (closest != null) {
                                value = closest
                            }
                        }
                    }
                } else {
                    value = currentValue.value
                }
            }
            value
        }
    }
}
