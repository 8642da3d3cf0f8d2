package app.events

import com.evsanor.dravino.android.core.Service

/** The settings of [service] changed, so the screens that show it reload. */
class ServiceEvent(val service: Service?)
