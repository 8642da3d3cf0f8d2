package app.sessions

import kotlin.time.Duration

/**
 * One source of the session settings; null means the source does not set that value.
 */
interface SettingsSource {
    fun sessionsEnabled(): Boolean?

    fun restartTimeout(): Duration?

    fun samplingRate(): Double?

    /** Fetches the settings again when the source has a remote side. */
    suspend fun refresh()
}
