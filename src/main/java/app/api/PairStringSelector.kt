/*
 * Extracts the String half of a (String, Boolean) pair.
 */
package app.api

object PairStringSelector : Function1<Pair<String, Boolean>, String> {
    override fun invoke(p: Pair<String, Boolean>): String {
        return p.first
    }
}
