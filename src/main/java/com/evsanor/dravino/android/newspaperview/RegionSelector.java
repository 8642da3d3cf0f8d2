/*
 * Holds one untyped list with two separate uses: a binary max-heap of Integer values maintained by
 * insertValue and pollMax, and a set of Highlightable items searched for the one nearest the unit
 * square or for the best neighbor in a direction. Each use casts the elements it reads to its own
 * type, so a given list must hold only one kind. distanceBetween and overlapsOnAxis are static
 * geometry helpers that the two searches use to rank candidates.
 */
package com.evsanor.dravino.android.newspaperview;

import android.graphics.PointF;
import android.graphics.RectF;

import errors.ErrorUtils;
import util.ListUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RegionSelector {

    public final List items;

    /**
     * Starts with an empty growable list.
     */
    public RegionSelector(int numberOfElements) {
        super();
        items = new ArrayList();
    }

    /**
     * The caller's list is kept as is, so later changes through either reference are seen by both.
     */
    public RegionSelector(ArrayList items) {
        super();
        this.items = items;
    }

    /**
     * Calculate closest distance between two rectangles
     */
    public static double distanceBetween(RectF rect1, RectF rect2) {
        // Touching or overlapping rectangles count as distance 0, since these comparisons are
        // inclusive.
        if (rect1.left <= rect2.right && rect2.left <= rect1.right
                && rect1.top <= rect2.bottom && rect2.top <= rect1.bottom) {
            return 0;
        }
        PointF[] r2Corners = getCorners(rect2);
        for (int i = 0; i < 4; i++) {
            if (rect1.contains(r2Corners[i].x, r2Corners[i].y)) {
                return 0;
            }
        }
        // compare projections along vertical and horizontal axis
        if (overlapsOnAxis(true, rect1, rect2)) {
            if (rect1.top > rect2.bottom) {
                return rect1.top - rect2.bottom;
            } else if (rect2.top > rect1.bottom) {
                return rect2.top - rect1.bottom;
            }
        }
        if (overlapsOnAxis(false, rect1, rect2)) {
            if (rect1.left > rect2.right) {
                return rect1.left - rect2.right;
            } else if (rect2.left > rect1.right) {
                return rect2.left - rect1.right;
            }
        }
        // overlaps are not found. Brute - force!

        double minDist = 0;
        PointF pt1, pt2;
        r2Corners = getCorners(rect2);
        PointF[] r1Corners = getCorners(rect1);
        for (int i = 0; i < 4; i++) {
            pt1 = r1Corners[i];
            for (int j = 0; j < 4; j++) {
                pt2 = r2Corners[j];
                double dist = Math.sqrt(Math.pow(pt1.x - pt2.x, 2) + Math.pow(pt1.y - pt2.y, 2)); //common formula
                if (dist <= 0) return 0;
                else if (minDist != 0) minDist = Math.min(dist, minDist);
                else minDist = dist;
            }
        }
        return minDist;
    }

    public static PointF[] getCorners(RectF rect) {
        return new PointF[]{
                new PointF(rect.left, rect.top),
                new PointF(rect.right, rect.top),
                new PointF(rect.left, rect.bottom),
                new PointF(rect.right, rect.bottom)
        };
    }

    /**
     * Check if the projections of two rectangles on one axis overlap
     * with margins that are nearly equal or both small, or both large
     */
    public static boolean overlapsOnAxis(boolean isVertical, RectF rect1, RectF rect2) {
        // Each margin measures how far one rectangle reaches past the other's start; both are
        // non-negative exactly when the projections overlap or touch.
        float margin1 = isVertical ? rect1.right - rect2.left : rect1.bottom - rect2.top;
        float margin2 = isVertical ? rect2.right - rect1.left : rect2.bottom - rect1.top;
        // An overlap is rejected only when one margin is at most 1 and the other exceeds it by
        // more than 1: margins 0.5 and 5 give false, 3 and 7 give true.
        return margin1 >= 0 && margin2 >= 0 &&
                (Math.abs(margin1 - margin2) <= 1
                        || (margin1 <= 1) == (margin2 <= 1)
        );
    }

    public void insertValue(int x) {
        // A value equal to the root (the maximum) or to the last element is not added again; other
        // duplicates are.
        if (!items.isEmpty() && (((Integer) items.get(0)).intValue() == x || ((Integer) items.get(items.size() - 1)).intValue() == x)) {
            // Skip a value equal to the root or to the last element.
            return;
        }
        // The new value starts in the slot past the end and climbs while it is larger than its
        // parent.
        int i = items.size();
        items.add(Integer.valueOf(x));
        // First find out where to put the item.  Bubble up from the last position.
        for (; i > 0; ) {
            // The parent of slot i is (i - 1) / 2: slots 3 and 4 both map to 1, and slot 1 maps to
            // 0.
            int j = ((i + 1) >>> 1) - 1;

            int e2 = ((Integer) items.get(j)).intValue();
            // Equal values stop the climb, so a tie stays below its parent.
            if (x <= e2) break;
            // Shift it down, and try the next level.
            items.set(i, Integer.valueOf(e2));
            i = j;
        }
        // This is where it should go.
        items.set(i, Integer.valueOf(x));
    }

    public Highlightable findNearest() {
        Highlightable result = null;
        // Returns null for an empty list.
        if (items != null && !items.isEmpty()) {
            double distance = 0;
            double tempDistance;
            // Each item is ranked by distanceBetween against the unit rectangle (0,0)-(1,1), and
            // the strict comparison keeps the first of equally near items.
            RectF selectedRect = new RectF(0, 0, 1, 1);
            for (Iterator i = items.iterator(); i.hasNext(); ) {
                Highlightable item = (Highlightable) i.next();
                tempDistance = distanceBetween(item.getRect(), selectedRect);
                if (result == null || distance > tempDistance) {
                    result = item;
                    distance = tempDistance;
                }
            }
        }
        return result;
    }

    public Highlightable findNeighbor(Highlightable selectedItem, boolean left, boolean right, boolean up, boolean down) {

        // Stays null when no item lies in any requested direction.
        Highlightable neighbor = null;
        ArrayList potentialNeighbors = new ArrayList();
        Highlightable item;
        // The first pass collects candidates lying in any requested direction; the flags combine
        // with OR, and the selected item is skipped by identity.
        for (Iterator i = items.iterator(); i.hasNext(); ) {
            item = (Highlightable) i.next();
            if (item == selectedItem) {
                continue;
            }
            boolean add = false;
            // A right candidate has its right edge at or past the selected one's and its left edge
            // strictly further right; the other directions use mirrored tests.
            if (right && item.getRect().right >= selectedItem.getRect().right && item.getRect().left > selectedItem.getRect().left) {
                add = true;
            }
            if (left && item.getRect().right < selectedItem.getRect().right && item.getRect().left <= selectedItem.getRect().left) {
                add = true;
            }
            if (up && selectedItem.getRect().bottom >= item.getRect().bottom && selectedItem.getRect().top > item.getRect().top) {
                add = true;
            }
            if (down && selectedItem.getRect().bottom <= item.getRect().bottom && selectedItem.getRect().top < item.getRect().top) {
                add = true;
            }
            if (add) {
                potentialNeighbors.add(item);
            }
        }
        // Up or down moves compare horizontal extents, preferring candidates in the same column;
        // left or right moves compare vertical extents.
        boolean isVertical = up || down;
        for (Iterator i = potentialNeighbors.iterator(); i.hasNext(); ) {
            item = (Highlightable) i.next();
            if (neighbor == null) neighbor = item;
            else {
                // A candidate that overlaps the selected item on that axis always beats one that
                // does not.
                boolean isOnNeighborAbove = overlapsOnAxis(isVertical, neighbor.getRect(), selectedItem.getRect());
                boolean isOnItemAbove = overlapsOnAxis(isVertical, item.getRect(), selectedItem.getRect());
                if (isOnNeighborAbove != isOnItemAbove)
                    if (isOnNeighborAbove) {
                        continue;
                    } else
                        neighbor = item;
                else {
                    double itemDistance = distanceBetween(item.getRect(), selectedItem.getRect());
                    double neighborDistance = distanceBetween(neighbor.getRect(), selectedItem.getRect());
                    // Distances within 1 count as a tie: the item wins if its left edge (vertical
                    // moves) or top edge (horizontal moves) is within 1 of the selected one's,
                    // otherwise the neighbor stays when its own edge offset is no larger.
                    if (Math.abs(itemDistance - neighborDistance) <= 1) {
                        // With nearly equal distances, an item aligned with the selected one wins;
                        // otherwise the neighbor stays if its edge is at least as close.
                        boolean closestBySibilingEdges = false;
                        if (!(isVertical && Math.abs(selectedItem.getRect().left - item.getRect().left) <= 1
                                || !isVertical && Math.abs(selectedItem.getRect().top - item.getRect().top) <= 1)) {
                            closestBySibilingEdges = isVertical ?
                                    Math.abs(neighbor.getRect().left - selectedItem.getRect().left) <= Math.abs(item.getRect().left - selectedItem.getRect().left) :
                                    Math.abs(neighbor.getRect().top - selectedItem.getRect().top) <= Math.abs(item.getRect().top - selectedItem.getRect().top)
                            ;
                        }
                        if (closestBySibilingEdges) {
                            continue;
                        }
                    } else if (itemDistance != 0 && (neighborDistance == 0 || itemDistance > neighborDistance)) {
                        continue;
                    }
                    neighbor = item;
                }
            }
        }
        /// return highlight item instance
        return neighbor;
    }

    /**
     * Removes the root (largest) value of the heap together with all its copies
     * and returns it.
     */
    public int pollMax() {
        // On an empty list ErrorUtils.fail is called and, if it returns, throw null raises a
        // NullPointerException, so no value is returned.
        if (items.size() <= 0) {
            ErrorUtils.fail("Set is empty");
            throw null;
        }
        int result = ((Integer) items.get(0)).intValue();
        // Each pass removes one copy of the maximum from the root; the loop ends once the list is
        // empty or the root holds a smaller value, so every copy is removed.
        for (; ; ) {

            if (
                    items.isEmpty() || ((Integer) items.get(0)).intValue() != result
                    ) {
                break;
            }
            // The value from ListUtils.lastElement is written to the root and the final slot
            // removed; with one element left this empties the list.
            items.set(0, ListUtils.lastElement(items));
            items.remove(items.size() - 1);
            int sz = items.size();

            // Sift-down visits only slots below size / 2, the ones with at least one child; the
            // children of slot i are 2i + 1 and 2i + 2, so slot 0 has children 1 and 2.
            for (int i = 0, half = items.size() >>> 1; i < half; ) {
                int i1 = ((Integer) items.get(i)).intValue();
                int i2 = (i + 1) << 1;
                int i2m = i2 - 1;
                int e2 = ((Integer) items.get(i2m)).intValue();
                int e3 = 0;
                int largest;

                largest = e2 <= i1 ? i1 : e2;
                // The right child exists only when its index is below the size.
                if (i2 < sz) {
                    e3 = ((Integer) items.get(i2)).intValue();

                    largest = e3 <= largest ? largest : e3;
                }
                // A parent at least as large as both children already satisfies the heap order, so
                // sifting stops.
                if (largest == i1) {
                    break;
                }
                // Equal children resolve to the left one.
                if (largest == e2) {
                    items.set(i, Integer.valueOf(e2));
                    items.set(i2m, Integer.valueOf(i1));
                    i = i2m;
                } else {
                    items.set(i, Integer.valueOf(e3));
                    items.set(i2, Integer.valueOf(i1));
                    i = i2;
                }

            }
        }
        return result;
    }
}
