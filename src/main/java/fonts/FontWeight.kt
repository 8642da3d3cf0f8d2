package fonts

/**
 * A font weight on the 1..1000 scale that Typeface.create(Typeface, weight, italic) takes.
 */
class FontWeight(val value: Int) {

    override fun equals(other: Any?): Boolean = other is FontWeight && other.value == value

    override fun hashCode(): Int = value

    override fun toString(): String = "FontWeight(value=$value)"

    companion object {
        @JvmField
        val NORMAL = FontWeight(400)
    }
}
