/*
 * Merges two Resource states by delegating to the combine extension; MERGER is the shared
 * instance.
 */
package app.bundles4

import app.core.Resource
import app.core.combine

class StatesMerger : Function2<Resource<*>, Resource<*>, Resource<*>> {
    override fun invoke(v1: Resource<*>, v2: Resource<*>): Resource<*> {
        return v1.combine(v2)
    }

    companion object {
        val MERGER = StatesMerger()
    }
}
