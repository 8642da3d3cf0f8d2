package ux

/**
 * This text with every placeholder key of [parameters] (keys are written with their braces, e.g.
 * "{cid}") replaced by its value; a null value becomes an empty string.
 */
fun String.inject(parameters: Map<String, String?>): String {
    var result = this
    for ((key, value) in parameters) {
        result = result.replace(key, value ?: "")
    }
    return result
}
