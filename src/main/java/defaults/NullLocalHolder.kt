/*
 * Holds a static composition local typed Any? whose value is null unless a provider supplies one.
 */
package defaults

import androidx.compose.runtime.staticCompositionLocalOf

object NullLocalHolder {
    val nullLocal = staticCompositionLocalOf<Any?> { null }
}
