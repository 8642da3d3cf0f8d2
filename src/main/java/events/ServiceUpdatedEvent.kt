package events

import com.evsanor.dravino.android.core.Service

/** The data of [service] (account, consent ...) was updated. */
class ServiceUpdatedEvent(val service: Service?)
