package typeface

import android.graphics.Typeface
import app.font.FontWeight

/**
 * The [Typeface] style for this weight and [style] (the style flags of [Typeface]): bold from
 * [FontWeight.SemiBold] up, italic as [style] asks.
 */
fun FontWeight.compareWithFlag(style: Int): Int {
    val bold = if (this >= FontWeight.SemiBold) Typeface.BOLD else Typeface.NORMAL
    return bold or (style and Typeface.ITALIC)
}
