/*
 * Raises hotspotChannel, applies flag through debugRepository while logging any exception, then
 * lowers the channel.
 */
package app.settings

import timber.log.Timber

suspend fun enableDebugMode(viewModel: SettingsAllViewModel, flag: Boolean) {
    viewModel.hotspotChannel.send(true)
    try {
        viewModel.debugRepository.withFlag(flag)
    } catch (ex: Exception) {
        Timber.e(ex)
    }
    viewModel.hotspotChannel.send(false)
}
