package fonts

/**
 * Font styles are plain ints: 0 is upright, 1 is italic.
 */
object FontStyles {
    @JvmStatic
    fun matches(style: Int, other: Int): Boolean = style == other
}
