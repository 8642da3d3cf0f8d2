/*
 * Wraps Android's ScaleGestureDetector so that an IllegalArgumentException raised in onTouchEvent
 * is logged and swallowed instead of reaching the caller.
 */
package com.evsanor.dravino.android.newspaperview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import logging.Logger;

/**
 * Scale gesture detector that logs and ignores an IllegalArgumentException thrown while handling touches.
 */
public final class SafeScaleGestureDetector extends ScaleGestureDetector {
    public SafeScaleGestureDetector(Context context, ScaleGestureDetector.OnScaleGestureListener listener) {
        super(context, listener);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            Logger.logError(e);
            // false reports the event as not handled by scale detection.
            return false;
        }
    }
}
