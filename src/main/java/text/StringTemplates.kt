package text

/**
 * Fills placeholders in template strings.
 */
object StringTemplates {
    /**
     * Replaces every occurrence of each key of values in template with its value.
     */
    @JvmStatic
    fun replace(template: String, values: Map<String, String>): String {
        var result = template
        for ((key, value) in values) {
            result = result.replace(key, value)
        }
        return result
    }
}
