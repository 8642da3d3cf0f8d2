package app.events

import com.evsanor.dravino.android.core.Service

/** The service the bundle offers are shown for changed to [service]. */
class ServiceChangeInfo(val service: Service?)
