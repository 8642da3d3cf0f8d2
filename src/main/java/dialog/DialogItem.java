package dialog;

/**
 * Data a dialog of the app is built from (e.g. the trial eligibility the trial offer shows).
 */
public interface DialogItem {
}
