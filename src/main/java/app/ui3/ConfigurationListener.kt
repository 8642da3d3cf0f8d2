/*
 * Implements the system component callbacks and the configuration observer with handlers that take
 * no action for any input. `type` only picks between two empty branches in onLowMemory.
 */
package app.ui3

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import app.lifecycle.ConfigurationObserver

open class ConfigurationListener(val type: Int) : ComponentCallbacks2,
    ConfigurationObserver {

    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    private fun handleConfiguration(newConfig: Configuration) {
    }

    private fun reset() {

    }
    private fun initialize() {

    }

    override fun onLowMemory() {
        when (type) {
            0 -> {}

            else -> {

            }
        }
    }

    override fun onTrimMemory(level: Int) {
    }
}
