package events

import com.evsanor.dravino.android.core.Service

/**
 * A title or issue was selected. Posted on the event bus; [service] is the service it was
 * selected in (the payment screen takes it as its issues response's service), null when none.
 */
class SelectEvent @JvmOverloads constructor(val service: Service? = null)
