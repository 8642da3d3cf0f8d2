package events

import com.evsanor.dravino.android.core.Service

/** The server reported [service] deactivated (code 204). */
class ServiceDeactivationEvent(val service: Service)
