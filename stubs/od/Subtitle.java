// Stand-in for androidx.media3.extractor.text.Subtitle (media3-extractor 1.4.1, not on the class path): cues indexed by event time.
package od;

import androidx.media3.common.text.Cue;

import java.util.List;

public interface Subtitle {
    int getNextEventTimeIndex(long timeUs);

    int getEventTimeCount();

    long getEventTime(int index);

    List<Cue> getCues(long timeUs);
}
