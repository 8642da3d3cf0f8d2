/*
 * Lays out a tooltip box made of text and four arrow images, and places it next to a target
 * rectangle without overlapping rectangles already taken. position tries each arrow placement in
 * the caller's preferred order, then the remaining ones in enum order. It keeps the first
 * rectangle that lies inside the screen and meets no blocked rectangle, falling back to sliding
 * below the target's end. Each placement call re-measures the view through setArrowVisibility,
 * because the visible arrow changes the box size. The chosen rectangle is appended to the caller's
 * blocked list, so tooltips positioned later with the same list avoid this one.
 */
package com.evsanor.dravino.android.tooltips;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.laregione.app.R;

import java.util.ArrayList;
import java.util.Collections;

public class ToolTipView extends RelativeLayout {
    /**
     * Holds the arrows in the order up, down, left, right. It is used to reset, tint and
     * re-gravity all four at once.
     */
    public final ImageView[] arrows;
    public final ImageView arrowUp;
    public final ImageView arrowDown;
    public final ImageView arrowLeft;
    public final ImageView arrowRight;
    public final TextView tipText;

    public void setArrowVisibility(boolean left, boolean up, boolean right, boolean down) {
        setArrowVisibility(left, up, right, down, 0);
    }

    /**
     * Every arrow is hidden and its gravity cleared first, then at most one is shown, with
     * priority up, down, left, right. The gravity aligns that one arrow within its LinearLayout
     * parent, for example Gravity.RIGHT for the end placements.
     */
    public void setArrowVisibility(boolean left, boolean up, boolean right, boolean down, int gravity) {
        for (ImageView arrow : arrows) {
            arrow.setVisibility(GONE);
            ((LinearLayout.LayoutParams) arrow.getLayoutParams()).gravity = Gravity.NO_GRAVITY;
        }
        if (up) {
            arrowUp.setVisibility(VISIBLE);
        } else if (down) {
            arrowDown.setVisibility(VISIBLE);
        } else if (left) {
            arrowLeft.setVisibility(VISIBLE);
        } else if (right) {
            arrowRight.setVisibility(VISIBLE);
        }

        for (ImageView arrow : arrows) {
            if (arrow.getVisibility() == VISIBLE) {
                ((LinearLayout.LayoutParams) arrow.getLayoutParams()).gravity = gravity;
            }
        }

        // Measuring with 0, which is MeasureSpec.UNSPECIFIED, for both sizes updates
        // getMeasuredWidth and getMeasuredHeight for the arrow just shown. position reads those
        // values right after this call.
        measure(0, 0);
    }

    public ToolTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.tool_tip_view, this);
        arrowUp = (ImageView) findViewById(R.id.toolTipArrowUp);
        arrowDown = (ImageView) findViewById(R.id.toolTipArrowDown);
        arrowLeft = (ImageView) findViewById(R.id.toolTipArrowLeft);
        arrowRight = (ImageView) findViewById(R.id.toolTipArrowRight);
        tipText = (TextView) findViewById(R.id.txtTip);

        arrows = new ImageView[]{arrowUp, arrowDown, arrowLeft, arrowRight};

        // MULTIPLY with white leaves each arrow drawable's colors unchanged while setting a filter
        // on it.
        int white = getContext().getResources().getColor(R.color.white);
        for (ImageView arrow : arrows) {
            arrow.setColorFilter(white, PorterDuff.Mode.MULTIPLY);
            arrow.setVisibility(GONE);
        }
    }

    /**
     * A rectangle counts as blocked if it leaves the screen bounds or overlaps any listed
     * rectangle. Rect.intersects ignores shared edges: (0,0,10,10) and (10,0,20,10) don't
     * intersect, so a tooltip may touch the target or another tooltip.
     */
    public static boolean isBlocked(ArrayList<Rect> blocked, Rect rect, Rect screenBounds) {
        if (!screenBounds.contains(rect)) {
            return true;
        }
        for (Rect r : blocked) {
            if (Rect.intersects(r, rect)) {
                return true;
            }
        }
        return false;
    }

    public final void position(
            ArrayList<Rect> blockedList,
            Rect targetBounds,
            Rect screenBounds,
            ArrowPosition[] preferredArrowPositions) {
        // Hidden tooltips are skipped, including ones an earlier call set to GONE because nothing
        // fit.
        if (getVisibility() == VISIBLE) {
            Rect newPosition = null;
            // The preferred positions come first, then every remaining ArrowPosition in
            // declaration order, so all six are always tried.
            ArrayList<ArrowPosition> arrowPositions = new ArrayList<>();
            Collections.addAll(arrowPositions, preferredArrowPositions);
            for (ArrowPosition posititon : ArrowPosition.values()) {
                if (!arrowPositions.contains(posititon)) {
                    arrowPositions.add(posititon);
                }
            }
            ArrowPosition[] arrowPositionsArr = arrowPositions.toArray(new ArrowPosition[arrowPositions.size()]);
            for (ArrowPosition arrowPosition : arrowPositionsArr) {
                // Example: with a target of (100,200,300,250) and a measured size of 150x60,
                // TopStart gives (100,140,250,200), above the target with its left edge aligned.
                // TopEnd gives (150,140,300,200).
                if (ArrowPosition.TopStart.equals(arrowPosition)) {
                    setArrowVisibility(false, false, false, true);
                    newPosition = new Rect(
                            targetBounds.left,
                            targetBounds.top - getMeasuredHeight(),
                            targetBounds.left + getMeasuredWidth(),
                            targetBounds.top);
                } else if (ArrowPosition.TopEnd.equals(arrowPosition)) {
                    setArrowVisibility(false, false, false, true, Gravity.RIGHT);
                    newPosition = new Rect(
                            targetBounds.right - getMeasuredWidth(),
                            targetBounds.top - getMeasuredHeight(),
                            targetBounds.right,
                            targetBounds.top);
                } else if (ArrowPosition.BottomStart.equals(arrowPosition)) {
                    setArrowVisibility(false, true, false, false);
                    newPosition = new Rect(
                            targetBounds.left,
                            targetBounds.bottom,
                            targetBounds.left + getMeasuredWidth(),
                            targetBounds.bottom + getMeasuredHeight());
                } else if (ArrowPosition.BottomEnd.equals(arrowPosition)) {
                    setArrowVisibility(false, true, false, false, Gravity.RIGHT);
                    newPosition = new Rect(
                            targetBounds.right - getMeasuredWidth(),
                            targetBounds.bottom,
                            targetBounds.right,
                            targetBounds.bottom + getMeasuredHeight());
                } else if (ArrowPosition.Left.equals(arrowPosition)) {
                    // For Left the box sits left of the target, so the arrow on its right side,
                    // pointing at the target, is shown. Right is the mirror case.
                    setArrowVisibility(false, false, true, false);
                    newPosition = new Rect(
                            targetBounds.left - getMeasuredWidth(),
                            targetBounds.top,
                            targetBounds.left,
                            targetBounds.top + getMeasuredHeight());
                } else if (ArrowPosition.Right.equals(arrowPosition)) {
                    setArrowVisibility(true, false, false, false);
                        newPosition = new Rect(
                                targetBounds.right,
                                targetBounds.top,
                                targetBounds.right + getMeasuredWidth(),
                                targetBounds.top + getMeasuredHeight());
                }

                // The first free candidate wins. A blocked one is reset to null, so if all six are
                // blocked, the fallback below runs.
                if (!isBlocked(blockedList, newPosition, screenBounds)) {
                    break;
                } else {
                    newPosition = null;
                }
            }

            if (newPosition == null) {
                // No position fits: move below the target's end step by step until free or off screen
                setArrowVisibility(false, true, false, false, Gravity.RIGHT);
                Rect shifted = new Rect(
                        targetBounds.right - getMeasuredWidth(),
                        targetBounds.bottom,
                        targetBounds.right,
                        targetBounds.bottom + getMeasuredHeight());
                // The box slides down one pixel per step from the BottomEnd spot. For example, a
                // spot blocked up to y=330 that starts at 250 takes 80 steps. If it leaves the
                // screen first, the result is null.
                do {
                    if (!screenBounds.contains(shifted)) {
                        shifted = null;
                        break;
                    }
                    shifted.top++;
                    shifted.bottom++;
                } while (isBlocked(blockedList, shifted, screenBounds));
                newPosition = shifted;
            }

            if (newPosition != null) {
                // The margins place the box at the rectangle's top-left corner, so the rectangles
                // must use the parent RelativeLayout's coordinates. Adding the rectangle to
                // blockedList changes the caller's list.
                blockedList.add(newPosition);
                ((LayoutParams) getLayoutParams()).leftMargin = newPosition.left;
                ((LayoutParams) getLayoutParams()).topMargin = newPosition.top;
            } else {
                // With no free spot the tooltip is hidden, and later calls to position skip it.
                setVisibility(GONE);
            }
        }
    }

    public TextView getTextView() {
        return tipText;
    }

    /**
     * Declaration order is the order in which placements not named by the caller are tried.
     */
    public enum ArrowPosition {
        TopStart,
        TopEnd,
        BottomStart,
        BottomEnd,
        Left,
        Right,
    }
}
