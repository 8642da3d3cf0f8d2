package app.service

import com.evsanor.dravino.android.core.Service

/**
 * Something that carries the service it belongs to; null when it has none.
 */
interface ServiceHolder {
    val service: Service?
}
