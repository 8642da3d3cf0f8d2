/*
 * Robolectric test that DalraVanBannerView paints itself from a DalraVanConfigurationItem. One
 * view is reconfigured in place three times, and after each applyConfiguration the test reads back
 * its background drawable and main text view. With two colours and an angle the background is a
 * GradientDrawable whose orientation depends on the angle; with one colour and no angle it is a
 * ColorDrawable of that colour.
 */
package com.evsanor.dravino.android.core.dalravan.presentation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.ContextThemeWrapper;
import android.widget.TextView;
import app.branding.DalraVanConfigurationItem;
import ch.laregione.app.R;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job C1 (catalog hub, partner banner section): the banner takes its gradient or plain colour, its text and text colour from the partner configuration. */
@RunWith(RobolectricTestRunner.class)
public class DalraVanBannerViewTest {

    @Test
    public void paintsTheConfiguredGradientOrColourAndText() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light);
        DalraVanBannerView banner = new DalraVanBannerView(context);
        // The item takes the colours, angle, text colour, an argument left empty in every case
        // here, and the banner text.
        banner.applyConfiguration(new DalraVanConfigurationItem(Arrays.asList("#FF0000", "#0000FF"), 270, "#FFFFFF", "",
                "Free reading here"), DalraVanBannerView.BannerStyle.DEFAULT);
        GradientDrawable gradient = (GradientDrawable) banner.getBackground();
        // An angle of 270 gives a top-to-bottom gradient, with the colours kept in the given
        // order.
        assertEquals(GradientDrawable.Orientation.TOP_BOTTOM, gradient.getOrientation());
        assertArrayEquals(new int[] {Color.RED, Color.BLUE}, gradient.getColors());
        TextView text = banner.findViewById(R.id.main_text);
        assertEquals("Free reading here", text.getText().toString());
        assertEquals(Color.WHITE, text.getCurrentTextColor());

        banner.applyConfiguration(new DalraVanConfigurationItem(Arrays.asList("#FF0000", "#0000FF"), 45, "#000000", "", "x"),
                DalraVanBannerView.BannerStyle.DEFAULT);
        // An angle of 45 gives bottom-left to top-right.
        assertEquals(GradientDrawable.Orientation.BL_TR, ((GradientDrawable) banner.getBackground()).getOrientation());
        banner.applyConfiguration(new DalraVanConfigurationItem(Arrays.asList("#FF0000", "#0000FF"), 100, "#000000", "", "x"),
                DalraVanBannerView.BannerStyle.DEFAULT);
        // An angle between the 45-degree steps, 100 here, gives left to right.
        assertEquals(GradientDrawable.Orientation.LEFT_RIGHT, ((GradientDrawable) banner.getBackground()).getOrientation());

        DalraVanBannerView tablet = new DalraVanBannerView(context);   // no angle: the first colour, plain
        tablet.applyConfiguration(new DalraVanConfigurationItem(Collections.singletonList("#00FF00"), null, "#000000", "", "Hotel Lago"),
                DalraVanBannerView.BannerStyle.TABLET_CATALOG);
        // One colour and a null angle give a plain ColorDrawable rather than a gradient.
        assertEquals(Color.GREEN, ((ColorDrawable) tablet.getBackground()).getColor());
        assertEquals("Hotel Lago", ((TextView) tablet.findViewById(R.id.main_text)).getText().toString());
    }
}
