/*
 * A font family whose `typeface` has type `Nothing?`, so it can only be null. As a result,
 * `equals` finds any two instances equal.
 */
package app.font

class LoadedFontFamily(
    internal val typeface: Nothing? = null,
) : FontFamily() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoadedFontFamily) return false

        if (typeface != other.typeface) return false

        return true
    }

    override fun hashCode(): Int = throw NullPointerException()

    override fun toString(): String = "LoadedFontFamily(typeface=null)"
}
