/*
 * Checks three things on SpeechModel: the prefs key built from language and pace, the word rate
 * for FAST, and averageDurations. averageDurations gives each bucket's total duration divided by
 * its count, and 0.0 where the count is 0. The test fills the model's arrays through the getters,
 * and the averages read those same arrays.
 */
package app.speed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The learned speaking-time model behind the remaining listening time (K1/K2): one per language and pace, averages per word bucket. */
@RunWith(RobolectricTestRunner.class)
public class SpeechModelTest {

    @Test
    public void averagesFilledBucketsAndKeepsEmptyOnesAtZero() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("model_image", Context.MODE_PRIVATE);
        SpeechModel model = new SpeechModel("it", SpeedLevel.FAST, prefs);
        assertEquals("model_it_150", model.getPrefsKey());
        assertEquals("model_en_50", new SpeechModel("en", SpeedLevel.SLOW, prefs).getPrefsKey());
        assertEquals(1.5, model.getWordRateLazy().getValue(), 1e-9);

        model.getDurations()[2] = 900.0;
        model.getCounts()[2] = 3;
        model.getDurations()[10] = 50.0;
        model.getCounts()[10] = 1;
        Double[] expected = new Double[12];
        java.util.Arrays.fill(expected, 0.0);
        // Bucket 2 is 900 / 3 = 300 and bucket 10 is 50 / 1 = 50. The other ten buckets have a
        // count of 0 and yield 0.0, not the NaN of 0 / 0.
        expected[2] = 300.0;
        expected[10] = 50.0;
        // assertArrayEquals on Double[] compares the boxed values with equals, so each average
        // must match exactly and not within a tolerance.
        assertArrayEquals(expected, model.averageDurations());
    }
}
