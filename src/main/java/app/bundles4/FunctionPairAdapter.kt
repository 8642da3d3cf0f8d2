/*
 * Adapts one two-argument function to both interfaces: accept discards its result, apply casts it
 * to Resource.
 */
package app.bundles4

import app.core.Resource
import u00.b_2
import u00.c_2

class FunctionPairAdapter(
    val function : (Any?, Any?) -> Any?
) : c_2<Any, Any, Resource<*>?>, b_2<Any?, Any?> {
    override fun accept(value : Any?, value2 : Any?) {
        function(value, value2)
    }
    override fun apply(value : Any, value2 : Any) : Resource<*>? {
        return function(value, value2) as Resource<*>?
    }
}
