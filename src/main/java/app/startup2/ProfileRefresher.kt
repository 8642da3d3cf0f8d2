package app.startup2

import tasks.Task2
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.oem.Main

/**
 * Startup task that refetches the user profile for the given service on the activity's repository.
 */
class ProfileRefresher(
    private val activity: Main,
    private val service: Service
) : Task2 {
    override fun run() {
        activity.userProfileRepository.fetchUserProfile(service, true, false)
    }
}
