/*
 * Draws text turned a quarter turn. Measuring and layout run on swapped axes, so the text lays out
 * as an ordinary horizontal line, and draw rotates the canvas so that line appears vertical.
 * Bottom gravity at construction selects top-down reading, and any other gravity gives bottom-up.
 */
package com.evsanor.dravino.android.view;

import util.ViewUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class VerticalTextView extends AppCompatTextView {

    // true when the text reads top-down (bottom gravity was requested)
    public boolean vertical;

    public VerticalTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public VerticalTextView(Context context) {
        super(context);
        initialize();
    }

    public final void initialize() {
        final int gravity = getGravity();
        // Bottom gravity becomes top gravity with the horizontal bits kept: for example,
        // BOTTOM|CENTER_HORIZONTAL becomes TOP|CENTER_HORIZONTAL and vertical is set to true.
        if (Gravity.isVertical(gravity) && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
            vertical = true;
        } else {
            vertical = false;
        }

        // Because measuring swaps axes, this cap limits the length of the text line, which ends up
        // as the on-screen height.
        setMaxWidth(ViewUtils.dpToPx(200));
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs go in swapped and the result comes back swapped. A slot 100 wide and 300 tall
        // lets the text run up to 300 long, and a 250x40 text result is reported as 40x250.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public final void draw(Canvas canvas) {
        if (vertical) {
            canvas.translate(getHeight(), 0);
            canvas.rotate(90);
        } else {
            canvas.translate(0, getWidth());
            canvas.rotate(-90);
        }
        canvas.clipRect(0, 0, getWidth(), getHeight());
        super.draw(canvas);
    }

    @Override
    public final boolean setFrame(int l, int t, int r, int b) {
        // The frame is stored with width and height exchanged, so a parent's 40x250 box becomes an
        // internal 250x40 that matches the unrotated text; draw's translate and clip rely on these
        // swapped sizes.
        return super.setFrame(l, t, l + (b - t), t + (r - l));
    }
}
