// Stand-in for androidx.media3 ExoPlayer's PlaylistTimeline (package-private in media3-exoplayer): the playlist's timeline, its sources' timelines one after another (app.push.handlers.UiRunnable hands the children to the source holders).
package app.player;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.AbstractConcatenatedTimeline;
import androidx.media3.exoplayer.source.ShuffleOrder;

import java.util.HashMap;

public final class PlaylistTimeline extends AbstractConcatenatedTimeline {

    /** The sources' timelines, in playlist order. */
    public final Timeline[] timelines;

    private final Object[] uids;
    private final int[] firstPeriodIndices;
    private final int[] firstWindowIndices;
    private final int periodCount;
    private final int windowCount;
    private final HashMap<Object, Integer> childIndexByUid = new HashMap<>();

    public PlaylistTimeline(Timeline[] timelines, Object[] uids) {
        // The shuffle order is always a new DefaultShuffleOrder sized to the children, which is
        // random. media3's PlaylistTimeline instead takes the player's current shuffle order as a
        // constructor argument, so shuffled playback order here need not match the player's.
        super(false, new ShuffleOrder.DefaultShuffleOrder(timelines.length));
        this.timelines = timelines;
        this.uids = uids;
        firstPeriodIndices = new int[timelines.length];
        firstWindowIndices = new int[timelines.length];
        int periods = 0;
        int windows = 0;
        for (int i = 0; i < timelines.length; i++) {
            firstPeriodIndices[i] = periods;
            firstWindowIndices[i] = windows;
            periods += timelines[i].getPeriodCount();
            windows += timelines[i].getWindowCount();
            childIndexByUid.put(uids[i], i);
        }
        periodCount = periods;
        windowCount = windows;
    }

    @Override
    public int getWindowCount() {
        return windowCount;
    }

    @Override
    public int getPeriodCount() {
        return periodCount;
    }

    @Override
    protected int getChildIndexByPeriodIndex(int periodIndex) {
        return lastAtOrBelow(firstPeriodIndices, periodIndex);
    }

    @Override
    protected int getChildIndexByWindowIndex(int windowIndex) {
        return lastAtOrBelow(firstWindowIndices, windowIndex);
    }

    @Override
    protected int getChildIndexByChildUid(Object childUid) {
        Integer index = childIndexByUid.get(childUid);
        return index == null ? -1 : index;
    }

    @Override
    protected Timeline getTimelineByChildIndex(int childIndex) {
        return timelines[childIndex];
    }

    @Override
    protected int getFirstPeriodIndexByChildIndex(int childIndex) {
        return firstPeriodIndices[childIndex];
    }

    @Override
    protected int getFirstWindowIndexByChildIndex(int childIndex) {
        return firstWindowIndices[childIndex];
    }

    @Override
    protected Object getChildUidByChildIndex(int childIndex) {
        return uids[childIndex];
    }

    /** The last child whose first index is at or below the given one (children may be empty). */
    private static int lastAtOrBelow(int[] firstIndices, int index) {
        int child = 0;
        for (int i = 0; i < firstIndices.length; i++) {
            if (firstIndices[i] <= index) {
                child = i;
            } else {
                break;
            }
        }
        return child;
    }
}
