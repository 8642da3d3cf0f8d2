package app.fontsettings;

import static org.junit.Assert.assertEquals;

import android.widget.SeekBar;
import app.DraviNoApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job G4 (text size): dragging the font bar moves the text scale one step in the drag's direction, never past +3 or -3, and the bar snaps to the stored scale. */
@RunWith(RobolectricTestRunner.class)
public class FontSettingsFragmentTest {

    @Test
    public void aDragStepsTheScaleOnceAndStopsAtTheLimits() {
        SeekBar bar = new SeekBar(RuntimeEnvironment.getApplication());
        bar.setMax(6);
        SeekBar.OnSeekBarChangeListener listener = new FontSettingsFragment.FontSeekBarListener(bar, new FontSettingsFragment());

        listener.onProgressChanged(bar, 6, true);
        assertEquals(1, scale());
        assertEquals(4, bar.getProgress());

        for (int i = 0; i < 5; i++) {
            listener.onProgressChanged(bar, 6, true);
        }
        assertEquals(3, scale());
        assertEquals(6, bar.getProgress());

        for (int i = 0; i < 8; i++) {
            listener.onProgressChanged(bar, 0, true);
        }
        assertEquals(-3, scale());
        assertEquals(0, bar.getProgress());

        // A change the app makes itself (not the user's) is no step.
        listener.onProgressChanged(bar, 6, false);
        assertEquals(-3, scale());
    }

    private static int scale() {
        return DraviNoApp.getExistingInstance().getUserSettings().getTextViewScaleNative();
    }
}
