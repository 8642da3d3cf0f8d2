/*
 * Arranges visible children left to right and wraps to a new row when the next child would cross
 * the right padding, like words in a paragraph. onMeasure runs the same walk to find the total
 * height, and onLayout repeats it to place each child. The two walks must stay in step, or
 * children land outside the measured area. Margins count only for MarginLayoutParams, and GONE
 * children take no space.
 */
package com.evsanor.dravino.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class HorizontalFlowLayout extends RelativeLayout {
    public HorizontalFlowLayout(Context context) {
        super(context);
    }

    public HorizontalFlowLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public HorizontalFlowLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            // 8 is View.GONE; such children are skipped and take no space.
            if (childAt.getVisibility() != 8) {
                int measuredWidth = childAt.getMeasuredWidth();
                int measuredHeight = childAt.getMeasuredHeight();
                int leftMargin = 0;
                int rightMargin = 0;
                int topMargin = 0;
                int bottomMargin = 0;
                if (childAt.getLayoutParams() != null && (childAt.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) childAt.getLayoutParams();
                    leftMargin = marginLayoutParams.leftMargin;
                    rightMargin = marginLayoutParams.rightMargin;
                    topMargin = marginLayoutParams.topMargin;
                    bottomMargin = marginLayoutParams.bottomMargin;
                }
                int childEnd = paddingLeft + leftMargin + measuredWidth + rightMargin;
                // start a new row when the child does not fit into the current one
                if (getPaddingRight() + childEnd > right - left) {
                    // Example: width 100, no padding or margins, three children 40 wide. The third
                    // would end at 120, so it starts a new row at x 0, one row height lower. A
                    // first child wider than the view also takes this branch, but rowHeight is
                    // still 0, so no empty row is added.
                    paddingLeft = getPaddingLeft();
                    paddingTop += rowHeight;
                    rowHeight = measuredHeight + topMargin + bottomMargin;
                } else {
                    // Each row is as tall as its tallest child, vertical margins included.
                    rowHeight = Math.max(rowHeight, topMargin + measuredHeight + bottomMargin);
                }
                int childLeft = paddingLeft + leftMargin;
                int childTop = topMargin + paddingTop;
                childAt.layout(childLeft, childTop, childLeft + measuredWidth, measuredHeight + childTop);
                // x moves past the child and both of its horizontal margins.
                paddingLeft = leftMargin + measuredWidth + rightMargin + paddingLeft;
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure measures the children first, which gives the measured sizes the walk
        // below reads.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt.getVisibility() != 8) {
                int measuredWidth = childAt.getMeasuredWidth();
                int measuredHeight = childAt.getMeasuredHeight();
                int leftMargin = 0;
                int rightMargin = 0;
                int topMargin = 0;
                int bottomMargin = 0;
                if (childAt.getLayoutParams() != null && (childAt.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) childAt.getLayoutParams();
                    leftMargin = marginLayoutParams.leftMargin;
                    rightMargin = marginLayoutParams.rightMargin;
                    topMargin = marginLayoutParams.topMargin;
                    bottomMargin = marginLayoutParams.bottomMargin;
                }
                int childEnd = paddingLeft + leftMargin + measuredWidth + rightMargin;
                // Same break rule as onLayout, but checked against the width from the spec instead
                // of the laid-out width.
                if (getPaddingRight() + childEnd > size) {
                    paddingLeft = getPaddingLeft();
                    paddingTop += rowHeight;
                    rowHeight = topMargin + measuredHeight + bottomMargin;
                } else {
                    rowHeight = Math.max(rowHeight, topMargin + measuredHeight + bottomMargin);
                }
                paddingLeft = leftMargin + measuredWidth + rightMargin + paddingLeft;
            }
        }
        // Top padding, all finished rows, the last row and bottom padding. Example: rows 20 and 15
        // tall with zero padding give 35.
        int contentHeight = getPaddingBottom() + rowHeight + paddingTop;
        int resultHeight = heightSize;
        // Mode 0 is UNSPECIFIED and Integer.MIN_VALUE is AT_MOST. The content height is used when
        // unbounded, or when it is smaller than the limit; EXACTLY keeps the spec size.
        if (View.MeasureSpec.getMode(heightMeasureSpec) == 0 || (View.MeasureSpec.getMode(heightMeasureSpec) == Integer.MIN_VALUE && contentHeight < heightSize)) {
            resultHeight = contentHeight;
        }
        // The width is always the spec size, whatever the children need.
        setMeasuredDimension(size, resultHeight);
    }
}
