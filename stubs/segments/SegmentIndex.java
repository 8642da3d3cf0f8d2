// Stand-in for media3's DashSegmentIndex (androidx.media3:media3-exoplayer-dash, not served) under the names the tree gives it: where the segments of a media period lie in time.
package segments;

public interface SegmentIndex {
    /** The start time of a segment. */
    long getSegmentTime(long segment);

    /** The duration of a segment within a period of the given duration. */
    long getSegmentDuration(long segment, long periodDuration);

    /** The segment that holds a time. */
    long getSegmentNumber(long time, long periodDuration);

    /** When the next segment becomes available (an unset time when none is pending). */
    long getNextSegmentAvailableTime(long periodDuration, long now);

    /** Where a segment's data is found. */
    SegmentUri getSegmentUri(long segment);

    /** The first segment available now. */
    long getFirstAvailableSegment(long periodDuration, long now);

    /** How many segments a period holds. */
    long getSegmentCount(long periodDuration);

    /** Whether the segments are listed one by one. */
    boolean isExplicit();

    /** The number of the first segment. */
    long getFirstSegment();

    /** How many segments are available now. */
    long getAvailableSegmentCount(long periodDuration, long now);

    /** The location of a segment's data (media3's RangedUri). */
    interface SegmentUri {
    }
}
