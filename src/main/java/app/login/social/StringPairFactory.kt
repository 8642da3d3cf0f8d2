/*
 * Builds Pair(first, second); requestKey uses the shared instance to pair the user id with the
 * request key.
 */
package app.login.social

/**
 * Used by [.requestKey]
 */
class StringPairFactory : Function2<String, String, Pair<String, String>> {
    override fun invoke(first: String, second: String): Pair<String, String> {
        return Pair(first, second)
    }

    companion object {
        @JvmField
        val instance = StringPairFactory()
    }
}
