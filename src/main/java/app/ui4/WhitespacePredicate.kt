/*
 * Classifies every character at or below U+0020, control characters included, as whitespace.
 */
package app.ui4

class WhitespacePredicate : (Char) -> Boolean {

    override operator fun invoke(c: Char) = c.code <= 0x20

    companion object {
        @JvmField
        val WHITESPACE = WhitespacePredicate()
    }
}
