package mappers

import app.profile.UserProfile
import app.social.Comment
import io.reactivex.functions.Function

/**
 * Gives each of [comments] its author's profile from the fetched profiles (keyed by the author's
 * account number) and answers the comments. [kind] 15 is the only one used (TaggedListener kind 17).
 */
class ProfileMapper(
    private val comments: List<Comment>,
    @JvmField val kind: Int
) : Function<Map<Any?, UserProfile>, List<Comment>> {
    override fun apply(profiles: Map<Any?, UserProfile>): List<Comment> {
        for (comment in comments) {
            // A comment whose author has no fetched profile keeps the one it came with.
            profiles[comment.userAccountNumber]?.let { comment.userProfile = it }
        }
        return comments
    }
}
