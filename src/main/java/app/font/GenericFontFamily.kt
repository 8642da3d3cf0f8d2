package app.font

/**
 * The platform's default font family: a request for it (like a request without a family) gets
 * the default typeface at the asked weight and style.
 */
class GenericFontFamily : FontFamily() {
    override fun equals(other: Any?): Boolean = other is GenericFontFamily

    override fun hashCode(): Int = GenericFontFamily::class.hashCode()

    override fun toString(): String = "GenericFontFamily"
}
