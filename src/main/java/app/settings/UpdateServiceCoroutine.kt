/*
 * Signals busy, looks up the service by name while logging any exception, then signals idle even
 * when the lookup fails.
 */
package app.settings

import logging.Logger

suspend fun updateServiceCoroutine(
    viewModel: SettingsAllViewModel,
    selectedService: String
) {
    viewModel.hotspotChannel.send(true)
    try {
        viewModel.debugRepository.findByName(selectedService)
    } catch (e: Exception) {
        Logger.log(e)
    }
    viewModel.hotspotChannel.send(false)
}
