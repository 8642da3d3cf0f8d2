package actions;

/** Told when an action is done. */
public interface ActionListener {
    void onDone();
}
