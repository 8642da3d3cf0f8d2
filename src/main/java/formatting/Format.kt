package formatting

/**
 * [template] with every placeholder key of [substitutions] (e.g. "{price}") replaced by its value, in the map's order.
 */
fun format(template: String, substitutions: Map<String, String>): String {
    var text = template
    for ((placeholder, value) in substitutions) {
        text = text.replace(placeholder, value)
    }
    return text
}

/**
 * The number in this text, or 0 when it is not a number.
 */
fun String.toDoubleSafe(): Double = toDoubleOrNull() ?: 0.0
