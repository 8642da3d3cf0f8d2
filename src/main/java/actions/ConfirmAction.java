package actions;

/**
 * An action that runs once the reader confirmed it (a menu entry, a dialog button), with up to
 * three values it acts on.
 */
public abstract class ConfirmAction implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;

    public ConfirmAction(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /** What the action does once confirmed. */
    public abstract void onConfirm();

    @Override
    public void run() {
        onConfirm();
    }
}
