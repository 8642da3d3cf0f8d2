/*
 * Drives playback forward and feeds word timing to the estimator. onDone advances the index only
 * while speaking, then either posts message 102 after the last utterance or speaks the next one.
 * onRangeStart measures the gap between word starts, credits it to the word begun at the previous
 * call, and notes whether that word ended in punctuation.
 */
package app.speed

import android.os.Message
import android.speech.tts.UtteranceProgressListener
import kotlin.math.max

class UtteranceListener(private val engine: SpeechPlayer) : UtteranceProgressListener() {

    override fun onDone(utteranceId: String) {
        val player = engine
        if (player.speaking)
            // stop clears speaking, so an utterance cut short by stop is not counted as done.
            player.currentIndex++

        player.timer.currentIndex = player.currentIndex

        if (!player.paused) {
            // Reaching the end posts 102 instead of calling speakNext, which would read past the
            // last utterance.
            if (player.currentIndex == player.utterances.size && player.speaking) {
                player.listener?.apply { this.outer.handler.sendMessage(Message.obtain(null, 102)) }
            } else {
                player.speakNext()
            }
        }
    }

    override fun onError(utteranceId: String) {}

    override fun onStart(utteranceId: String) {}

    override fun onRangeStart(utteranceId: String, start: Int, end: Int, frame: Int) {
        super.onRangeStart(utteranceId, start, end, frame)
        engine.timer.apply {
            val now = System.currentTimeMillis()
            // The first word after a reset yields 0. Example: previous start 10000, now 10900 and
            // a pause of 500 give 400.
            val difference = if (lastTimestamp == 0L) 0L else now - (lastTimestamp + pausedAt)
            pausedAt = 0
            val pauseDuration = if (inPause) 300 else 0
            // After punctuation, 300 ms are taken as pause and removed from the sample, floored at
            // 0; baseOffset instead uses the raw gap scaled by the pace.
            val diff = max(difference - pauseDuration, 0)
            baseOffset += (difference * (model?.wordRateLazy?.value ?: 1.00)).toInt()
            totalSpoken += diff
            lastTimestamp = now

            // The sample goes to currentWord, the word started at the previous call, because
            // currentWord is replaced only below.
            if (durationsByWord.containsKey(currentWord)) {
                durationsByWord[currentWord]?.add(diff.toDouble())
                lengthsByWord.getOrPut(currentWord) { mutableListOf() }.add(diff.toDouble())
            } else {
                durationsByWord[currentWord] = mutableListOf(diff.toDouble())
                lengthsByWord[currentWord] = mutableListOf(diff.toDouble())
            }

            // Clamps end so it stays inside the current text, for the character lookup; the
            // substring takes the exclusive end clamped to the text length.
            val wordEnd = if (end >= words[currentIndex].length) words[currentIndex].length - 1 else end
            currentWord = words[currentIndex].substring(start, minOf(end, words[currentIndex].length))
            val lastSyllable = words[currentIndex][wordEnd]
            // Read at the next call to decide whether to discount the pause.
            inPause = lastSyllable in punctuation
        }
    }
}
