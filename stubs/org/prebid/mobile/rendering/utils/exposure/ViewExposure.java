// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: how much of an ad view is exposed: the exposed fraction, the visible rectangle and the rectangles covering it, written as MRAID exposure JSON.
package org.prebid.mobile.rendering.utils.exposure;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class ViewExposure {
    /** The exposed fraction of the view (0 to 1). */
    public float a;
    /** The visible rectangle. */
    public Rect b;
    /** The rectangles covering the visible one. */
    public List<Rect> c;

    /** No exposure. */
    public ViewExposure() {
        this(0);
    }

    /** An exposure of the given percentage, with nothing visible yet. */
    public ViewExposure(int exposedPercentage) {
        this.a = exposedPercentage / 100f;
        this.b = new Rect();
        this.c = new ArrayList<>();
    }

    @Override
    public String toString() {
        StringBuilder json = new StringBuilder("{\"exposedPercentage\":").append(a * 100f)
                .append(",\"visibleRectangle\":").append(rect(b)).append(",\"occlusionRectangles\":[");
        if (c != null) {
            for (int index = 0; index < c.size(); index++) {
                if (index > 0) {
                    json.append(',');
                }
                json.append(rect(c.get(index)));
            }
        }
        return json.append("]}").toString();
    }

    private static String rect(Rect rect) {
        if (rect == null) {
            return "null";
        }
        return "{\"x\":" + rect.left + ",\"y\":" + rect.top + ",\"width\":" + rect.width() + ",\"height\":" + rect.height() + "}";
    }
}
