package app.device

import android.content.res.Resources

object DeviceProfile {
    /** A tablet-sized screen: its shorter side is at least 600 dp. */
    @JvmStatic
    fun isLargeScreen(): Boolean = Resources.getSystem().configuration.smallestScreenWidthDp >= 600
}
