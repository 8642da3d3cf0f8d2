/*
 * A Dialog that sizes its window from the screen size and sizes it again on content layout or
 * orientation changes, through the LayoutChangeListener that setContentView(View) attaches;
 * subclasses override resize to change the rule.
 */
package app.dialogs;

import android.app.Dialog;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import app.feed.FeedViewHolderFactory;
import app.theme.ThemedContext;

public class ResizableDialog extends Dialog {
    public static final int MIN_DIMENSION = FeedViewHolderFactory.dpToPx(600);
    /**
     * Last orientation LayoutChangeListener saw; -1 matches no real value.
     */
    public int orientation = -1;

    public ResizableDialog(ThemedContext context) {
        super(context);
    }

    /**
     * When isNewerSdk is true each side is 70% of the screen, raised to at least MIN_DIMENSION;
     * otherwise each is 90%. Example: with MIN_DIMENSION 600px, a 1000x2000px screen gives
     * 700x1400 and a 600x800 screen gives 600x600.
     */
    public void resize() {
        Point screenSize = FeedViewHolderFactory.getScreenSize(getContext());
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        int height = (int) (((double) screenSize.y) * 0.7d);
        int clampedWidth = MIN_DIMENSION;
        int clampedHeight = height < clampedWidth ? clampedWidth : height;
        int width = (int) (((double) screenSize.x) * 0.7d);
        if (width >= clampedWidth) {
            clampedWidth = width;
        }
        layoutParams.width = FeedViewHolderFactory.isNewerSdk() ? clampedWidth : (int) (((double) screenSize.x) * 0.9d);
        layoutParams.height = FeedViewHolderFactory.isNewerSdk() ? clampedHeight : (int) (((double) screenSize.y) * 0.9d);
        getWindow().setAttributes(layoutParams);
    }

    public void close() {
        dismiss();
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        view.addOnLayoutChangeListener(new LayoutChangeListener(this));
    }
}
