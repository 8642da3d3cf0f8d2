package app.homefeed

import app.homefeed2.HomeFeedRepository
import app.issues.MyLibraryViewModel
import app.profile.UserProfile

/**
 * A mapping step of the feed and library loaders; [kind] picks the caller's step, [owner] is what
 * it works on:
 * - 2: issues were deleted from the library (the value is how many): the library's items are read
 *   again, so the screen shows what is left;
 * - 7: a home feed repository is starting: its first page of items is loaded;
 * - 9: the collections of a user's profile arrived and are handed on together with that profile.
 * (app.home.HomeFeedObserver and homefeed.HomeFeedObserver are the same merged class under other
 * names.)
 */
class HomeFeedObserver(val owner: Any?, val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        2 -> (owner as MyLibraryViewModel).observeItems()
        7 -> (value as HomeFeedRepository).fetchItems2().firstOrError()
        else -> Pair(owner as UserProfile, value)
    }
}
