package events

/** The user's account data was received. */
class UserEvent(val user: User) {
    /** The user's subscription [status]. */
    class User(@JvmField val status: Int)
}
