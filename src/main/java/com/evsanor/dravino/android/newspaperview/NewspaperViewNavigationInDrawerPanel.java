package com.evsanor.dravino.android.newspaperview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The reader's navigation panel as placed in its side drawer: the drawer slides it in and out, so
 * the panel itself lays its content out top to bottom at full width.
 */
public class NewspaperViewNavigationInDrawerPanel extends NewspaperViewNavigationPanel {
    public NewspaperViewNavigationInDrawerPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
