package app.fontsettings

import android.widget.SeekBar
import app.DraviNoApp
import app.config.UserPreferences
import app.reading.layout.TextStyler
import ch.laregione.app.R
import menu.StorageItem
import unnamed.DispatchCallback

/**
 * Menu item with the quick smartflow font settings.
 */
class FontSettingsFragment : StorageItem() {

    //region Properties
    val settings: UserPreferences = DraviNoApp.getExistingInstance().userSettings
    //endregion

    init {
        // The callback binds the row's seek bar and size buttons once the row is inflated.
        themeRes = 0
        layoutRes = R.layout.native_smartflow_fontsetting
        loadingState = DispatchCallback(this, 0)
    }

    //region Listener
    class FontSeekBarListener(
        private val bar: SeekBar, private val fragment: FontSettingsFragment
    ) : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (fromUser) {
                // The bar is centred on zero; only the direction of the move matters
                val pop = progress - (bar.max + 1) / 2
                when {
                    // Each move changes the scale by one step in one direction only, however far
                    // the bar was dragged.
                    pop < fragment.settings.textViewScaleNative -> {
                        TextStyler.decreaseTextScale()
                    }
                    pop > fragment.settings.textViewScaleNative -> {
                        TextStyler.increaseTextScale()
                    }
                }
                // Snaps the bar back to the centre plus the stored scale, so it shows the scale as
                // now saved rather than where the finger is.
                bar.progress = (bar.max + 1) / 2 + fragment.settings.textViewScaleNative
            }
        }
        override fun onStartTrackingTouch(seekBar: SeekBar) { }
        override fun onStopTrackingTouch(seekBar: SeekBar) { }
    }
    //endregion
}
