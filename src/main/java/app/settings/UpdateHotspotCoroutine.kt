/*
 * Signals busy on the hotspot channel, sends the result of setEnabled on the service channel, then
 * signals idle.
 */
package app.settings

suspend fun updateHotspotCoroutine(
    viewModel: SettingsAllViewModel,
    enabled: Boolean
) {
    viewModel.hotspotChannel.send(true)
    val response = viewModel.mirovikRepository.setEnabled(enabled)
    viewModel.serviceChannel.send(response)
    viewModel.hotspotChannel.send(false)
}
