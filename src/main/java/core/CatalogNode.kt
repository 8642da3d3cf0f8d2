package core

import com.evsanor.dravino.android.core.Service

/**
 * Catalog notifications posted on the event bus.
 */
object CatalogNode {
    /** The issues of title [cid] of [service] changed (e.g. an issue was bought); views showing them reload. */
    class Updated(val service: Service?, val cid: String?)
}
