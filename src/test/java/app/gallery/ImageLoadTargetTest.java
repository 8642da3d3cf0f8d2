/*
 * Checks that ImageLoadTarget.onResourceReady hides the spinner, puts the loaded drawable on the
 * page view and gives the page the same image matrix that a fresh view gets for that drawable.
 * Both views are laid out at 200 by 200. One is zoomed in on an earlier image, and the other is
 * given the new image directly to serve as the unzoomed reference.
 */
package app.gallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;
import com.evsanor.dravino.android.view.TouchImageView;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job G5 (image gallery): a loaded image replaces the spinner and starts unzoomed. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoadTargetTest {

    private static TouchImageView laidOut(Context context) {
        TouchImageView view = new TouchImageView(context);
        // Both views get the same fixed 200 by 200 size, so they fit their images into the same
        // box and their matrices can be compared.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        return view;
    }

    private static float[] matrix(TouchImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values;
    }

    @Test
    public void readyImageHidesTheSpinnerAndResetsTheZoom() {
        Context context = RuntimeEnvironment.getApplication();
        // previous is 50 by 100 and loaded is 100 by 50, so a matrix left over from the earlier
        // image would differ from the reference.
        Drawable previous = new BitmapDrawable(context.getResources(), Bitmap.createBitmap(50, 100, Bitmap.Config.ARGB_8888));
        Drawable loaded = new BitmapDrawable(context.getResources(), Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        TouchImageView page = laidOut(context);
        page.setImageDrawable(previous);
        page.setZoom(3f);
        ProgressBar spinner = new ProgressBar(context);

        TouchImageView fresh = laidOut(context);
        fresh.setImageDrawable(loaded);
        float[] unzoomed = matrix(fresh);
        // values[0] is the matrix's x scale, and a positive value shows that the reference really
        // fitted the image.
        assertTrue(Arrays.toString(unzoomed), unzoomed[0] > 0f);

        new ImageLoadTarget(spinner, page).onResourceReady(loaded, null);
        assertEquals(View.GONE, spinner.getVisibility());
        assertSame(loaded, page.getDrawable());
        assertArrayEquals(unzoomed, matrix(page), 0.001f);
    }
}
