/*
 * Holds per-bucket speech duration totals and sample counts for one language and pace, keyed for
 * preferences by both.
 */
package app.speed

import android.content.SharedPreferences

class SpeechModel(defaultLanguage: String, val pace: SpeedLevel, val prefs: SharedPreferences) {

    val prefsKey: String = "model_${defaultLanguage}_${pace.value}"

    val durations: Array<Double> = Array(12) { 0.00 }

    val counts: Array<Int> = Array(12) { 0 }

    /**
     * Buckets with no samples return their raw total instead of dividing by zero.
     */
    fun averageDurations(): Array<Double> = (0 until 12).map { i ->
        if (counts[i] == 0) durations[i] else durations[i] / counts[i]
    }.toTypedArray()

    val wordRateLazy = lazy { pace.value / 100.00 }
}
