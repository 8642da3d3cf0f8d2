// Stand-in for ExoPlayer's AnalyticsListener (com.google.android.exoplayer2.analytics) under the name the code gives it: the same as d5.b_2.
package d5;

public interface PlaybackAnalyticsListener extends b_2 {
    /** When, in the playback, an event happened. */
    class EventTime extends b_2.a_2 {
        public EventTime(long realtimeMs) {
            super(realtimeMs);
        }
    }
}
