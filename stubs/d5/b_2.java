// Stand-in for ExoPlayer's AnalyticsListener (com.google.android.exoplayer2.analytics, shrunk) under its shrunk name: a(eventTime, data) is
// the event the vendored dispatch calls; a_2 = EventTime.
package d5;

public interface b_2 {
    void a(a_2 eventTime, Object data);

    /** When, in the playback, an event happened. */
    class a_2 {
        public final long realtimeMs;

        public a_2(long realtimeMs) {
            this.realtimeMs = realtimeMs;
        }
    }
}
