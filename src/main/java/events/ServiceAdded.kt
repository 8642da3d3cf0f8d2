package events

import com.evsanor.dravino.android.core.Service

/** [service] was added to the services of the app. */
class ServiceAdded(val service: Service)
