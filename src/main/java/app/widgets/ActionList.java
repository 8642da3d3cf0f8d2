package app.widgets;

/** A list of actions the user picks from. */
public final class ActionList {
    private ActionList() {
    }

    /** Told which action (by index) was picked. */
    public interface Callback {
        void onAction(int index);
    }
}
