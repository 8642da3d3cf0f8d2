/*
 * Forwards reported throwables to the Crashlytics component unless the app runs standalone; a
 * missing component or any failure while recording is caught and logged instead of escaping
 * onError.
 */
package app.callback

import app.config.AppConfig
import logging.Logger
import components.ComponentRegistry
import crashlytics.CrashlyticsComponent

class ExceptionReporter(appConfiguration: AppConfig) : ErrorCallback {

    private val configuration = appConfiguration

    override fun onError(e: Throwable) {
        try {
            if (!configuration.appMode.isStandalone) {
                val firebaseCrashlytics = ComponentRegistry.getInstance().get(CrashlyticsComponent::class.java)
                    ?: throw NullPointerException("FirebaseCrashlytics component is not present.")

                firebaseCrashlytics.recordException(e, emptyMap())
            }
        } catch (error: Throwable) {
            Logger.reportError(error)
        }
    }
}
