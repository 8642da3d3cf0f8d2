package app.home

import app.profile.UserProfile

/**
 * A mapping step of the home feed's loaders; kind 9: the collections of a user's profile arrived
 * and are handed on together with that profile.
 */
class HomeFeedObserver(val owner: Any?, val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        9 -> Pair(owner as UserProfile, value)
        else -> value
    }
}
