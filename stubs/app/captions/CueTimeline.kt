// Stand-in for ExoPlayer's Subtitle (androidx.media3.extractor.text, not served here) under the name and member names the vendored timeline code (app/type/timeline) gives it: cues by event time.
package app.captions

interface CueTimeline {
    /** Index of the first event time at or after the given time, or -1. */
    fun indexOfTime(time: Long): Int

    /** Number of event times. */
    fun size(): Int

    /** Event time at the given index. */
    fun getOffset(index: Int): Long

    /** The cues showing at the given time. */
    fun getEntriesAt(time: Long): List<*>
}
