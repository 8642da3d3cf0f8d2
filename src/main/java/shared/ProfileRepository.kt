package shared

import app.profile.UserProfile
import com.evsanor.dravino.android.core.Service
import library.LibraryProfile

/**
 * Holds the reader's profile as it is now: the user profile, the service it belongs to and the
 * library profile that service returned for it.
 */
class ProfileRepository(service: Service?) {

    val state = State(service)

    class State(var service: Service?) {
        var profile: UserProfile? = null
        var libraryProfile: LibraryProfile? = null
    }
}
