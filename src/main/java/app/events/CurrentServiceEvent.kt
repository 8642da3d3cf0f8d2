package app.events

import com.evsanor.dravino.android.core.Service

/** The service the user works with now. */
class CurrentServiceEvent(val service: Service?)
