/*
 * Action callback whose run() has no observable effect.
 */
package com.evsanor.dravino.android.newspaperview;

public final class NoOpRunnable implements u00.a_2 {
    @Override
    public final void run() {
        int i = BaseRenderView.MAX_SNAP_DISTANCE;
    }
}
