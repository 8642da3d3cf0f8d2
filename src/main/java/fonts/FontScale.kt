package fonts

import app.DraviNoApp
import app.cache.EventBus

/**
 * The reader's text size, as a scale of the normal size (kept in the user's preferences, "text_font_scale"). Each
 * change is posted on the event bus as a [Changed].
 */
object FontScale {
    private const val KEY = "text_font_scale"
    private const val STEP = 0.1f
    private const val MIN = 0.8f
    private const val MAX = 2.0f

    /** The text size changed to [scale]. */
    class Changed(@JvmField val scale: Float)

    /** The current scale, 1 for the normal size. */
    @JvmStatic
    val scale: Float
        get() = DraviNoApp.getExistingInstance().userSettings.mainPrefs.getFloat(KEY, 1f)

    /** One step larger, up to twice the normal size. */
    @JvmStatic
    fun increase() = set(scale + STEP)

    /** One step smaller, down to 0.8 of the normal size. */
    @JvmStatic
    fun decrease() = set(scale - STEP)

    private fun set(value: Float) {
        val clamped = Math.round(value.coerceIn(MIN, MAX) * 10f) / 10f
        if (clamped != scale) {
            DraviNoApp.getExistingInstance().userSettings.mainPrefs.edit().putFloat(KEY, clamped).apply()
            EventBus.accept(Changed(clamped))
        }
    }
}
