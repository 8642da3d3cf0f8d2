/*
 * Wraps the platform scale gesture detector so that an IllegalArgumentException thrown while it
 * processes a touch event is logged and reported as unhandled (false) instead of reaching the
 * caller.
 */
package com.evsanor.dravino.android.newspaperview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import logging.Logger;

public final class SafeScaleGestureDetector extends ScaleGestureDetector {

    public SafeScaleGestureDetector(Context context, OnScaleGestureListener listener) {
        super(context, listener);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException iae) {
            Logger.log(iae);
            return false;
        }
    }
}
