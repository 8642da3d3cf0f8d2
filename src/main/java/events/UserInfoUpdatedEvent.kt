package events

import com.evsanor.dravino.android.core.Service

/** The user info of [service] was loaded and stored anew. */
class UserInfoUpdatedEvent(val service: Service)
