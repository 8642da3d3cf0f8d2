/*
 * Contract for page items that draw themselves, return their drawn bounds, hit-test pixel
 * rectangles and expose their page rectangle and tag.
 */
package com.evsanor.dravino.android.newspaperview;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface Highlightable {

    public RectF draw(Canvas canvas, float toPixelX, float toPixelY, float toPixelW, float toPixelH, boolean selected, float zoom);

    public boolean hitTest(RectF rect, float toPixelW);

    public RectF getRect();

    public Object getTag();
}
