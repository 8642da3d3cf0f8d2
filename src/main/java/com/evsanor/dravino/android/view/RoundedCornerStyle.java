/*
 * Reads a corner radius, its unit and a corner mode from styled view attributes into public fields
 * that callers read after readAttributes runs.
 */
package com.evsanor.dravino.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import app.article3.StyleableIds;

public final class RoundedCornerStyle {

    public enum RadiusUnit { ABSOLUTE, RELATIVE }

    public enum CornerType { RoundAllCorners, RoundTopCorners }

    public RadiusUnit radiusUnit;
    public float radius;
    public CornerType cornerType = CornerType.RoundAllCorners;

    public RoundedCornerStyle() {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Paint borderPaint = new Paint(paint);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ts = context.obtainStyledAttributes(attrs, StyleableIds.styleAttrs);

        final TypedValue typedValue = new TypedValue();
        // Index 2 may hold either a dimension or a plain float, and the value's type decides the
        // unit. A dimension such as 8dp arrives already converted to pixels and is marked
        // ABSOLUTE, while a float such as 0.5 is kept as is and marked RELATIVE. Any other type,
        // or no value, leaves radius and radiusUnit unchanged.
        boolean radiusStateFound = ts.getValue(2, typedValue);
        if (radiusStateFound) {
            if (typedValue.type == TypedValue.TYPE_DIMENSION) {
                radius = ts.getDimension(2, 0);
                radiusUnit = RadiusUnit.ABSOLUTE;
            } else if (typedValue.type == TypedValue.TYPE_FLOAT) {
                radius = ts.getFloat(2, 0);
                radiusUnit = RadiusUnit.RELATIVE;
            }
        }

        final float borderWidth = ts.getDimension(1, 0);
        final int borderColor = ts.getColor(0, 0);

        boolean xtra = ts.getBoolean(3, false);
        // cornerType is reassigned on every call and falls back to all corners when index 3 is
        // absent.
        cornerType = xtra ? CornerType.RoundTopCorners : CornerType.RoundAllCorners;

        // The TypedArray must be recycled after the last read.
        ts.recycle();
    }
}
