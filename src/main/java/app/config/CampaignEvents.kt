package app.config

import app.core.NetworkUtils
import io.reactivex.Observable

/**
 * When a gift campaign screen that failed to load should try again: each time the device gets
 * its connection back.
 */
object CampaignEvents {

    /** Emits `true` whenever the network becomes connected after the moment of subscription. */
    @JvmStatic
    fun updates(): Observable<Boolean> = NetworkUtils.emitter().skip(1).filter { it }
}
