package accountevents

import com.evsanor.dravino.android.core.Service

/** Published on the event bus once a service's user info (profile, settings) has been reloaded. */
class UserInfoChanged(val service: Service)
