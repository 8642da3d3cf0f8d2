// Compose runtime's RecomposeScopeImpl is internal there; this vendored copy reads it as the compiled code did.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package composition

import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScope
import androidx.compose.runtime.RecomposeScopeImpl
import kotlin.jvm.internal.n_2

/**
 * Gives the left shift for a slot: slot 0 shifts by 1, slot 3 by 10, and slot 10 wraps back to 1.
 */
internal fun shiftForSlot(value: Int, slot: Int) = value shl (slot % 10 * 3 + 1)

/**
 * Returns the holder remembered in a replaceable group keyed by key rotated left one bit, creating
 * and storing it on first composition. On later passes, a changed block replaces the stored one.
 * If the holder is tracked and had a block before, its recorded scopes are invalidated.
 */
internal fun Composer.rememberComposableLambda(
    key: Int,
    block: n_2<*>
) : ComposableLambdaImpl {
    startReplaceableGroup(key.rotateLeft(1))
    val slot = rememberedValue()
    val result = when {
        slot === Composer.Empty -> ComposableLambdaImpl(
            key,
            true,
            block
        ).also { updateRememberedValue(it) }
        else -> (slot as ComposableLambdaImpl).also {
            if (it.block != block) {
                val invalid = it.block == null
                it.block = block
                if (invalid || !it.tracked) {
                    return@also
                }
                it.scope?.invalidate()
                // Scope references are dropped after invalidation, so a later block change does
                // not invalidate them again.
                it.scope = null
                it.scopes?.let { scopes ->
                    scopes.forEach { scope ->
                        scope.invalidate()
                    }
                    scopes.clear()
                }
            }
        }
    }
    endReplaceableGroup()
    return result
}

/**
 * True when a is null, no longer valid, equal to b or shares b's anchor. False when either scope
 * is not a RecomposeScopeImpl.
 */
internal fun shouldReuseScope(a: RecomposeScope?, b: RecomposeScope?): Boolean {
    if (a == null) return true
    return when {
        a !is RecomposeScopeImpl || b !is RecomposeScopeImpl -> false
        else ->
            !a.valid ||
                a == b ||
                a.anchor == b.anchor
    }
}
