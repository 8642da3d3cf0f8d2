package actions;

import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.newspaperview.BaseRenderView;

/**
 * An action a render view runs a moment after a key press. Kind 1 opens the link of the item
 * that was selected when Enter was pressed, as a tap on it does.
 */
public final class DelayedActionRunnable implements Runnable {
    public final int kind;
    public final BaseRenderView view;
    public final Object tag;

    public DelayedActionRunnable(int kind, BaseRenderView view, Object tag) {
        this.kind = kind;
        this.view = view;
        this.tag = tag;
    }

    @Override
    public void run() {
        BaseRenderView.ViewListener listener = view.listener;
        // The listener is read when the action runs, so a reader that detached meanwhile gets
        // nothing.
        if (kind == 1 && listener != null) {
            ((NewspaperView.RenderViewListener) listener).onLinkClick(tag);
        }
    }
}
