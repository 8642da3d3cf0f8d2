package accounts

import java.util.concurrent.ConcurrentHashMap

/**
 * The user profiles last loaded, each under its service's profile key.
 */
object UserProfiles {
    private val profiles = ConcurrentHashMap<String, Any>()

    /** Keeps the profile under the key; a null profile removes the key's entry. */
    @JvmStatic
    fun store(key: String?, profile: Any?) {
        if (key == null) return
        if (profile == null) profiles.remove(key) else profiles[key] = profile
    }
}
