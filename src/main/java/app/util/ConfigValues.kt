package app.util

/**
 * Reads a remote config text as a boolean: "true"/"false" (any case) and "1"/"0"; any other text
 * keeps [default].
 */
fun String.toBooleanOrDefault(default: Boolean): Boolean {
    return when (trim().lowercase()) {
        "true", "1" -> true
        "false", "0" -> false
        else -> default
    }
}

/**
 * Reads a remote config text as an int; text that is not a whole number keeps [default].
 */
fun toIntOrDefault(default: Int, text: String?): Int {
    return text?.trim()?.toIntOrNull() ?: default
}
