/*
 * A row of dot children in which setCurrentItem selects the child at the given index and deselects
 * all others. An index equal to the child count, or a negative one, deselects every dot, and with
 * no children nothing happens.
 */
package com.evsanor.dravino.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class DotPager extends LinearLayout {
    public ArrayList<View> dots;

    public DotPager(Context context) {
        super(context);
    }

    public DotPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setCurrentItem(int i) {
        int childCount = getChildCount();
        if (childCount != 0 && childCount >= i) {
            int i2 = 0;
            while (i2 < childCount) {
                getChildAt(i2).setSelected(i2 == i);
                i2++;
            }
        }
    }
}
