package events

import com.evsanor.dravino.android.core.Service

/** A request of the (secondary) [service] failed with an account error (codes 203, 204, 206). */
class ServiceErrorEvent(val service: Service)
