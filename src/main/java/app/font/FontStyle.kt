package app.font

/** The style of a font request, as the style flags of [android.graphics.Typeface] (NORMAL, ITALIC). */
typealias FontStyle = Int
