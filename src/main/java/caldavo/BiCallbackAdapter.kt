/*
 * Implements both interfaces with the one lambda: accept discards its result, while apply casts it
 * to a nullable String.
 */
package caldavo

import u00.b_2
import u00.c_2

class BiCallbackAdapter(val function: (Any?, Any?) -> Any) : b_2<Any?, Any?>,
    c_2<Any, Any, String> {
    override fun apply(t: Any, u: Any): String? {
        return function.invoke(t, u) as String?
    }

    override fun accept(t: Any?, u: Any?) {
        function.invoke(t, u)
    }

}
