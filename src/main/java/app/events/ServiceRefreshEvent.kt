package app.events

import com.evsanor.dravino.android.core.Service

/** The data of [service] is to be fetched again. */
class ServiceRefreshEvent(val service: Service)
