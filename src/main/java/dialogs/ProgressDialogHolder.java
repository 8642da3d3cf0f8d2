package dialogs;

/**
 * Something that shows a progress dialog while work runs.
 */
public interface ProgressDialogHolder {
    /** Closes the progress dialog. */
    void dismiss();
}
