/*
 * Holds a source and a target code; toString gives "de-fr" for storage.
 */
package app.feed2

data class AutoTranslationLanguagePair(
    val from: String,
    val to: String
) {
    override fun toString(): String {
        return "$from-$to"
    }
}
