package app.toolbar;

import android.view.View;

/**
 * An action picked in the reader's toolbars or navigation panel, posted on the event bus for the
 * reader to carry out; anchorView is the view the action came from, where a popup opened for it
 * is placed, and null when the action has no anchor.
 */
public final class ToolbarActionEvent {
    public enum Action {
        Title, PageSlider, SetCurrentPage, PageMode, PageView, TextView, Radio, Favorites, Font, FontIncrease,
        FontDecrease, More, Share, Bookmarks
    }

    public final Action action;
    public final View anchorView;

    public ToolbarActionEvent(Action action) {
        this(action, null);
    }

    public ToolbarActionEvent(Action action, View anchorView) {
        this.action = action;
        this.anchorView = anchorView;
    }

    public Action getAction() {
        return action;
    }

    public View getAnchorView() {
        return anchorView;
    }
}
