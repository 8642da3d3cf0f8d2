/*
 * Estimates the remaining speech time in milliseconds by sorting words into buckets by length,
 * numbers or symbols and summing each bucket's average duration. Word durations heard by
 * UtteranceListener collect in lengthsByWord; each finishSegment folds them into the model's
 * totals, clears them and re-estimates the words from currentIndex on, adding baseOffset.
 * saveModel writes the outgoing model's averages to its preferences key before swapping models.
 */
package app.speed

import be.JoinedText

class SpeechTimeEstimator {

    var inPause: Boolean = false

    var lastTimestamp: Long = 0

    var baseOffset: Int = 0

    var estimatedTotal: Int = 0

    var model: SpeechModel? = null

    var currentIndex: Int = 0

    var totalSpoken: Long = 0

    var pausedAt: Long = 0

    val durationsByWord = LinkedHashMap<String, MutableList<Double>>()

    val lengthsByWord = LinkedHashMap<String, MutableList<Double>>()

    val punctuation = ".,:;-/\\()"

    var currentWord: String = ""

    var words: List<String> = emptyList()

    companion object {

        // Example: "the", "42" and "<paragraph_pause>" with ds[0] = 180 and ds[10] = 400 give 180
        // + 400 + 250 = 830, plus 200 per paragraph or heading and 300 per article. The number
        // check runs before the "*~%" check, and each value is truncated by toInt.
        fun estimateDuration(t: JoinedText, ds: Array<Double>): Int {
            var duration = 0
            for (w in t.words) {
                val value: Number = when {
                    w == "<paragraph_pause>" -> 250
                    w == "<article_pause>" -> 2000
                    w.toDoubleOrNull() != null || w.toLongOrNull() != null -> ds[10]
                    "*~%".contains(w) -> ds[11]
                    else -> when (w.length) {
                        in 0..3 -> ds[0]
                        in 4..5 -> ds[1]
                        in 6..7 -> ds[2]
                        in 8..9 -> ds[3]
                        in 10..11 -> ds[4]
                        in 12..13 -> ds[5]
                        in 14..15 -> ds[6]
                        in 16..17 -> ds[7]
                        else -> ds[8]
                    }
                }
                duration += value.toInt()
            }
            return duration + 200 * (t.paragraphs + t.headings) + 300 * t.articles
        }
    }

    fun finishSegment(k: Int) {
        currentIndex = k
        // Returning here keeps the pending samples until a later call with an index still inside
        // the words.
        if (currentIndex >= words.size) return
        // Uses the same bucket rule as estimateDuration; each distinct word adds one count and the
        // mean of its heard durations.
        for ((key, value) in lengthsByWord) {
            val i = when {
                key.toDoubleOrNull() != null || key.toLongOrNull() != null -> 10
                "*~%".contains(key) -> 11
                else -> {
                    when (key.length) {
                        in 0..3 -> 0
                        in 4..5 -> 1
                        in 6..7 -> 2
                        in 8..9 -> 3
                        in 10..11 -> 4
                        in 12..13 -> 5
                        in 14..15 -> 6
                        in 16..17 -> 7
                        else -> 8
                    }
                }
            }
            model?.apply {
                counts[i] = counts[i] + 1
                durations[i] = durations[i] + value.average()
            }
        }
        // Cleared so that no sample is counted twice.
        lengthsByWord.clear()
        model?.apply {
            val average = averageDurations()
            estimatedTotal = baseOffset + estimateDuration(JoinedText(words.subList(currentIndex, words.size).joinToString()), average)
        }
    }

    fun saveModel(j: SpeechModel) {
        model?.apply {
            prefs.edit()
                .putString(prefsKey, durations.mapIndexed { index, d ->
                    d / counts[index]
                }.joinToString())
                .apply()
        }
        model = j
    }

    /** The utterances about to be spoken, counted from [index]; the spoken time starts anew. */
    fun setWords(words: List<String>, index: Int) {
        // Copied so that later changes to the caller's list do not affect the estimate.
        this.words = ArrayList(words)
        baseOffset = 0
        totalSpoken = 0
        currentIndex = index
    }
}
