package profile

/**
 * Posted on the event bus when the user's profile changed; [type] tells what changed.
 */
class ProfileUpdateEvent(@JvmField val type: Type) {
    enum class Type {
        SignedIn,
        SignedOut,
        Updated
    }
}
