// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: measures how much of a view is exposed: its visible rectangle and the views drawn over it.
package org.prebid.mobile.rendering.utils.exposure;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ViewExposureChecker {
    /** The measured view. */
    public WeakReference<View> a = new WeakReference<>(null);
    /** The visible rectangle, in the view's coordinates. */
    public Rect b = new Rect();
    /** The rectangles of views drawn over it, in the view's coordinates. */
    public ArrayList<Rect> c = new ArrayList<>();

    /**
     * Clips the visible rectangle to what the view's parents show and collects the views drawn over
     * it; false when nothing of the view is on screen.
     */
    public boolean d(View view, ViewGroup parent) {
        Rect visible = new Rect();
        if (parent == null || !view.getGlobalVisibleRect(visible)) {
            b.setEmpty();
            return false;
        }
        int[] origin = new int[2];
        view.getLocationInWindow(origin);
        visible.offset(-origin[0], -origin[1]);
        if (!b.intersect(visible)) {
            b.setEmpty();
            return false;
        }
        View child = view;
        ViewParent current = parent;
        while (current instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) current;
            for (int index = group.indexOfChild(child) + 1; index < group.getChildCount(); index++) {
                View sibling = group.getChildAt(index);
                Rect covered = new Rect();
                if (sibling.getVisibility() == View.VISIBLE && sibling.getAlpha() > 0f && sibling.getGlobalVisibleRect(covered)) {
                    covered.offset(-origin[0], -origin[1]);
                    if (covered.intersect(b)) {
                        c.add(covered);
                    }
                }
            }
            child = group;
            current = group.getParent();
        }
        return true;
    }

    /**
     * Cuts the rectangle out of every rectangle of the source list and adds what is left of each
     * to the target list; mode 0 cuts the visible pieces, mode 1 the remaining coverings.
     */
    public static void c(Rect cut, List<Rect> source, List<Rect> target, int mode) {
        for (Rect rect : source) {
            if (!Rect.intersects(rect, cut)) {
                target.add(rect);
                continue;
            }
            if (rect.top < cut.top) {
                target.add(new Rect(rect.left, rect.top, rect.right, cut.top));
            }
            if (cut.bottom < rect.bottom) {
                target.add(new Rect(rect.left, cut.bottom, rect.right, rect.bottom));
            }
            int top = Math.max(rect.top, cut.top);
            int bottom = Math.min(rect.bottom, cut.bottom);
            if (rect.left < cut.left) {
                target.add(new Rect(rect.left, top, cut.left, bottom));
            }
            if (cut.right < rect.right) {
                target.add(new Rect(cut.right, top, rect.right, bottom));
            }
        }
    }
}
