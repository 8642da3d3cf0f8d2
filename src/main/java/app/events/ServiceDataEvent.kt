package app.events

import com.evsanor.dravino.android.core.Service

/** New data for a service was received: [data] replaces what its subscribers hold. */
class ServiceDataEvent(val service: Service, val data: Any?)
