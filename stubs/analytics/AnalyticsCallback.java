// Stand-in for media3's PlaybackStatsListener.Callback (an internal shape of the shrunk build: one call with the stats; media3 passes the event time as well).
package analytics;

import androidx.media3.exoplayer.analytics.PlaybackStats;

public interface AnalyticsCallback {
    void onStats(PlaybackStats stats);

    /** Where in the playback the stats were taken (media3's AnalyticsListener.EventTime). */
    interface EventInfo {
    }
}
