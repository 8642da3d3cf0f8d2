package app.bitmap;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Thumbnail and page-image requests (E1, C3, F1) ask for sizes snapped to fixed steps, so cached images are reused. */
public class SizeStepsTest {

    @Test
    public void snapsToTheNearestStepAndClampsAtBothEnds() {
        assertEquals(120, SizeSteps.snapLarge(1));
        assertEquals(120, SizeSteps.snapLarge(130));
        assertEquals(160, SizeSteps.snapLarge(150));
        assertEquals(120, SizeSteps.snapLarge(140)); // half-way goes to the smaller step
        assertEquals(720, SizeSteps.snapLarge(720));
        assertEquals(1080, SizeSteps.snapLarge(1100));
        assertEquals(2400, SizeSteps.snapLarge(5000));

        assertEquals(40, SizeSteps.snapSmall(0));
        assertEquals(72, SizeSteps.snapSmall(70));
        assertEquals(60, SizeSteps.snapSmall(66)); // half-way goes to the smaller step
        assertEquals(400, SizeSteps.snapSmall(1000));
    }
}
