package textutil

/** Text helpers the start-up uses. */
object StringUtils {
    /**
     * Splits [text] at any of [delimiters] into at most [limit] parts (0: no limit); a non-zero
     * [ignoreCase] matches the delimiters regardless of case.
     */
    @JvmStatic
    fun split(text: CharSequence, delimiters: Array<String>, ignoreCase: Int, limit: Int): List<String> =
        text.split(*delimiters, ignoreCase = ignoreCase != 0, limit = limit)
}
