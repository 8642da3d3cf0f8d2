// Stand-in for Compose runtime's ComposableLambdaImpl (androidx.compose.runtime.internal, internal there) under the name the vendored composition code (composition/) gives it: a remembered lambda, its block and the scopes that read it.
package composition

import androidx.compose.runtime.RecomposeScope

class ComposableLambdaImpl(val key: Int, val tracked: Boolean, var block: Any?) {
    /** The one scope that read this lambda, while only one did. */
    var scope: RecomposeScope? = null

    /** The scopes that read this lambda, once more than one did. */
    var scopes: MutableList<RecomposeScope>? = null
}
