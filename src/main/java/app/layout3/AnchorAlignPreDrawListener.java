package app.layout3;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Simple pre draw listener for aligning views
 */
public final class AnchorAlignPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    /**
     * Moves movingView vertically so that its centre lines up with the centre of anchorView,
     * offset by referenceView's y.
     */
    public final View movingView;
    public final View anchorView;
    public final View referenceView;

    /**
     *
     * @param movingView The view to align
     * @param referenceView The view whose y position is added as an offset
     * @param anchorView The view to center on
     */
    public AnchorAlignPreDrawListener(View movingView, View referenceView, View anchorView) {
        this.movingView = movingView;
        this.referenceView = referenceView;
        this.anchorView = anchorView;
    }


    @Override
    public boolean onPreDraw() {
        // Example: reference y 100, anchor y 40 and height 60, so the anchor centre is 70; a value
        // of 20 here gives y = 100 + 70 - 10 = 160.
        int height = movingView.getHeight();
        float offset = referenceView.getY();
        float anchor = anchorView.getY() + anchorView.getHeight() / 2;
        movingView.setY(offset + anchor - height / 2);
        // Returning true lets the frame draw. The listener stays registered, so this runs before
        // every draw.
        return true;
    }
}
