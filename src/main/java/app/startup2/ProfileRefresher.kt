/*
 * A checked action that, when run, asks the activity's user profile repository to fetch the
 * profile for the given service.
 */
package app.startup2

import functions.CheckedAction
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.oem.Main

class ProfileRefresher(
    private val activity: Main,
    private val service: Service
) : CheckedAction {
    override fun run() {
        activity.userProfileRepository.fetchUserProfile(service, true, false)
    }
}
