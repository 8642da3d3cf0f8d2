/*
 * Declares a static composition local that may hold any type and yields null when nothing provides
 * it.
 */
package defaults

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

object DefaultLocalHolder {
    val defaultLocal: ProvidableCompositionLocal<Any?> = staticCompositionLocalOf {
        null
    }
}
