package app.speed;

import static org.junit.Assert.assertEquals;

import be.JoinedText;
import org.junit.Test;

/** Read-aloud progress and remaining time (K1, K2) come from per-word durations by word kind plus pauses. */
public class SpeechTimeEstimatorTest {

    @Test
    public void sumsWordBucketsPausesAndHeadings() {
        Double[] perBucket = new Double[12];
        for (int i = 0; i < perBucket.length; i++) {
            perBucket[i] = 10.0 * (i + 1);
        }
        JoinedText text = new JoinedText(String.join(", ", "<article_pause>", "Titolo", "<paragraph_pause>",
                "Il", "casa", "governo", "2026", "%", "straordinariamente", "<paragraph_pause>"));
        // 2000 article pause + 30 (6 letters) + 250 + 10 (2) + 20 (4) + 30 (7) + 110 (number) + 120 (symbol)
        // + 90 (18 letters) + 250, then 200 for each of 2 paragraphs and 1 heading, 300 for the article
        assertEquals(2910 + 600 + 300, SpeechTimeEstimator.Companion.estimateDuration(text, perBucket));
    }
}
