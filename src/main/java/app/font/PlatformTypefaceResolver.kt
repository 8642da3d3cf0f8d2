package app.font

import android.graphics.Typeface

/**
 * Turns font requests into platform typefaces: the default family, or a named family, at a weight
 * and style (the style flags of [Typeface]).
 */
interface PlatformTypefaceResolver {
    fun createDefault(fontWeight: FontWeight, style: Int): Typeface

    fun createFontFamily(familyName: ResourceFontFamily, fontWeight: FontWeight, style: Int): Typeface
}
