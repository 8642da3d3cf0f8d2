package events

import com.evsanor.dravino.android.core.Service

/** The user selected [service]. */
class ServiceSelectedEvent(val service: Service?)
