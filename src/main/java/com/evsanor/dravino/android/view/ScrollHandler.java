package com.evsanor.dravino.android.view;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler of ParallaxOverScrollView: its pending message 1 marks the 300 ms in which an
 * over-scroll is still settling after the finger let go.
 */
public class ScrollHandler extends Handler {
    public ScrollHandler() {
        super(Looper.getMainLooper());
    }
}
