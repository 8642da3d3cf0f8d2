package services

import com.evsanor.dravino.android.core.Service

/**
 * A screen that presents one service (an account of the reader): it keeps the service, draws it and opens its
 * content.
 */
interface ServicePresenter {
    /** The service shown. */
    var service: Service?

    /** Draws the screen for [service]. */
    fun render()

    /** Opens [service]'s content; [interactive] when the reader asked for it. */
    fun open(service: Service, interactive: Boolean)

    /** Shows [service] anew; [force] reloads what was already loaded. */
    fun update(force: Boolean)
}
