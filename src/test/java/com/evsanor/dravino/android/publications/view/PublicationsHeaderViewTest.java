/*
 * Robolectric test of PublicationsHeaderView that configures one header twice, as a reused row
 * would be, and checks its title, See all button, new badge and background fill after each call.
 * The second call checks that each setting from the first is undone rather than left over.
 */
package com.evsanor.dravino.android.publications.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import ch.laregione.app.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job C1 (catalog hub sections): a section header shows its title, "See all" with its callback, the "new" badge and the standout fill as configured. */
@RunWith(RobolectricTestRunner.class)
public class PublicationsHeaderViewTest {

    @Test
    public void showsWhatTheSectionAsksFor() {
        Context context = RuntimeEnvironment.getApplication();
        PublicationsHeaderView header = new PublicationsHeaderView(context, null);
        // A one-element array lets the lambda count clicks, since a lambda can only capture
        // effectively final locals.
        int[] seeAll = {0};
        header.setListener(() -> seeAll[0]++);

        // Going by the assertions, the three flags control See all, the new badge and the standout
        // fill, in that order.
        header.configureHeader("Top newspapers", true, false, true);
        assertEquals("Top newspapers", header.getTitle());
        View seeAllButton = header.findViewById(R.id.see_all);
        assertEquals(View.VISIBLE, seeAllButton.getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.new_text_view).getVisibility());
        assertEquals(context.getColor(R.color.colorCarouselStandoutBackground), fill(header));
        seeAllButton.performClick();
        assertEquals(1, seeAll[0]);

        header.configureHeader("Latest issues", false, true, false);   // the same row reused by another section
        assertEquals("Latest issues", header.getTitle());
        assertEquals(View.GONE, seeAllButton.getVisibility());
        assertEquals(View.VISIBLE, header.findViewById(R.id.new_text_view).getVisibility());
        // A fill of 0 is a fully transparent colour, so the standout background is cleared and not
        // kept from the first call.
        assertEquals(0, fill(header));
    }

    /**
     * Casts the container's background to ColorDrawable; a background of any other kind would fail
     * here with a ClassCastException.
     */
    private static int fill(View header) {
        return ((ColorDrawable) header.findViewById(R.id.header_container).getBackground()).getColor();
    }
}
