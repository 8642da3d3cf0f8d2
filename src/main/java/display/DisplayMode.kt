package display

import device.DeviceInfo

/**
 * How secondary screens are presented: as dialogs over the current screen on tablets, as full
 * pages on phones.
 */
object DisplayMode {
    @JvmStatic
    fun isDialog(): Boolean = DeviceInfo.isTablet()
}
