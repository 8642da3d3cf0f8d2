/*
 * Raises hotspotChannel, loads the session through debugRepository while logging any exception,
 * then lowers it.
 */
package app.settings

import timber.log.Timber

suspend fun resetActivation(viewModel: SettingsAllViewModel) {
    viewModel.hotspotChannel.send(true)
    try {
        viewModel.debugRepository.loadSession()
    } catch (ex: Exception) {
        Timber.e(ex)
    }
    viewModel.hotspotChannel.send(false)
}
