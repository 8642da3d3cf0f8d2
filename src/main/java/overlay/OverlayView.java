package overlay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A view laid over a screen (a hint or promotion); its action closes it and opens the screen it
 * points to.
 */
public class OverlayView extends FrameLayout {

    public OverlayView(Context context) {
        super(context);
    }

    /** Takes the overlay off the screen. */
    public void close() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    /** The overlay's action; it keeps the overlay it belongs to. */
    public static final class ActionHandler {
        public final OverlayView this$0;

        public ActionHandler(OverlayView overlay) {
            this.this$0 = overlay;
        }
    }
}
