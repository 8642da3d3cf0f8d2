package com.evsanor.dravino.android.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job B2 (flow feed): the feed re-lays out its article pages when its size changes (rotation, split screen), not on a plain move or a collapse. */
public class RecyclerViewExTest {

    @Test
    public void reportsOnlyARealResizeToAVisibleSize() {
        int[] resized = {0};
        RecyclerViewEx.OnGalleryLayoutChangeListener listener = new RecyclerViewEx.OnGalleryLayoutChangeListener() {
            @Override public void onLayoutSizeChanged() {
                resized[0]++;
            }
        };
        listener.onLayoutChange(null, 0, 0, 360, 640, 0, 0, 360, 640);      // same bounds
        listener.onLayoutChange(null, 10, 20, 370, 660, 0, 0, 360, 640);    // moved, same size
        assertEquals(0, resized[0]);
        listener.onLayoutChange(null, 0, 0, 640, 360, 0, 0, 360, 640);      // rotated
        assertEquals(1, resized[0]);
        listener.onLayoutChange(null, 0, 0, 640, 0, 0, 0, 640, 360);        // collapsed to no height
        listener.onLayoutChange(null, 0, 0, 0, 0, 0, 0, 640, 360);          // collapsed to nothing
        assertEquals(1, resized[0]);
    }
}
