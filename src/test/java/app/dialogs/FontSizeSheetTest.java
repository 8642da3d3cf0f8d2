/*
 * Opens the font sheet on a plain activity and taps its increase button four times. It then checks
 * that the stored text scale stops at 3 and that the seek bar sits three steps above where it
 * started.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.SeekBar;
import androidx.appcompat.app.AppCompatActivity;
import app.DraviNoApp;
import ch.laregione.app.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job G4 (text size): the font sheet's bigger button steps the article text scale up, at most to +3, and the bar follows. */
@RunWith(RobolectricTestRunner.class)
public class FontSizeSheetTest {

    @Test
    public void theBiggerButtonStepsTheScaleUpToItsLimit() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FontSizeSheet sheet = new FontSizeSheet(activity);
        sheet.show();
        ShadowLooper.idleMainLooper();
        SeekBar bar = sheet.findViewById(R.id.am_font_current);
        View bigger = sheet.findViewById(R.id.am_font_increase);
        // The bar starts at (max + 1) / 2, the position for scale 0; with a max of 6 that is 3.
        assertEquals((bar.getMax() + 1) / 2, bar.getProgress());

        // Four taps is one more than the limit, so the last tap must leave the scale at 3.
        for (int i = 0; i < 4; i++) {
            bigger.performClick();
        }
        assertEquals(3, DraviNoApp.getExistingInstance().getUserSettings().getTextViewScaleNative());
        // Progress moves with the scale: start plus 3, so 3 + 3 = 6 for a max of 6.
        assertEquals((bar.getMax() + 1) / 2 + 3, bar.getProgress());
    }
}
