package unnamed

object StringUtils {
    /** The two texts joined; a null text is written as "null". */
    @JvmStatic
    fun concat(first: String?, second: Any?): String = first + second
}
