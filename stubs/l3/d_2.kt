// Stand-in for the Compose colour round trip Color(argb).toArgb() (androidx.compose.ui:ui-graphics 1.7.6) under its shrunk name; it hands on to the served Color.
package l3

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

object d_2 {
    /** The ARGB colour as Compose draws it. */
    @JvmStatic
    fun b(argb: Int): Int = Color(argb).toArgb()
}
