/*
 * Lays out a HorizontalFlowLayout holding four 120 by 40 children in a box 300 pixels wide, with
 * 10 pixels of padding on every side and the second child gone, and checks where the children land
 * and how tall the layout measures.
 */
package com.evsanor.dravino.android.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HorizontalFlowLayoutTest {

    @Test
    public void wrapsChildrenThatDontFitAndSkipsGoneOnes() {
        HorizontalFlowLayout layout = new HorizontalFlowLayout(RuntimeEnvironment.getApplication());
        layout.setPadding(10, 10, 10, 10);
        View[] children = new View[4];
        for (int i = 0; i < children.length; i++) {
            children[i] = new View(layout.getContext());
            layout.addView(children[i], new ViewGroup.MarginLayoutParams(120, 40));
        }
        children[1].setVisibility(View.GONE);
        // The width is fixed at 300 and the height is unspecified, so the measured height has to
        // come from the rows.
        layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The usable width is 300 - 10 - 10 = 280, so children can end at most at 290. Child 0
        // sits at left 10. Gone child 1 takes no space. Child 2 starts at 10 + 120 = 130 and ends
        // at 250. Child 3 would end at 370, so it wraps to left 10 and top 10 + 40 = 50.
        layout.layout(0, 0, 300, layout.getMeasuredHeight());

        assertEquals(10, children[0].getLeft());
        assertEquals(130, children[2].getLeft());
        assertEquals(10, children[3].getLeft());
        assertEquals(50, children[3].getTop());
        // The height is the top padding 10, two rows of 40 and the bottom padding 10, which gives
        // 100.
        assertEquals(10 + 40 + 40 + 10, layout.getMeasuredHeight());
    }
}
