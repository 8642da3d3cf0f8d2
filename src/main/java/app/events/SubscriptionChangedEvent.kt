package app.events

import com.evsanor.dravino.android.core.Service

/** The subscriptions of [service] changed (bought, renewed or ended). */
class SubscriptionChangedEvent @JvmOverloads constructor(val service: Service? = null)
