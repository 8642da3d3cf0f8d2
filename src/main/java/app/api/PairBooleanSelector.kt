/*
 * Extracts the Boolean half of a (String, Boolean) pair.
 */
package app.api

object PairBooleanSelector : Function1<Pair<String, Boolean>, Boolean> {
    override fun invoke(p: Pair<String, Boolean>): Boolean {
        return p.second
    }
}
