package fonts

import android.graphics.Typeface

/**
 * Turns a font request (family, weight, style) into a Typeface.
 */
interface FontResolver {
    fun resolveDefault(weight: FontWeight, style: Int): Typeface?

    fun resolve(font: FontReference, weight: FontWeight, style: Int): Typeface?
}
