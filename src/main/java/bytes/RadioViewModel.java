package bytes;

import java.util.List;

/**
 * The segments of an audio track and the start offsets (ms) of each, in order.
 */
public final class RadioViewModel {
    public final List<?> segments;
    public final int[] directory;

    public RadioViewModel(List<?> segments, int[] directory) {
        this.segments = segments;
        this.directory = directory;
    }
}
