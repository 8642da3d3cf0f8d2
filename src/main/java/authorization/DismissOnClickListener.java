package authorization;

import android.content.DialogInterface;

/**
 * Click handler that dismisses the dialog on click.
 */
public final class DismissOnClickListener implements DialogInterface.OnClickListener {
    /**
     * Dismiss this dialog instance.
     *
     * @param dialog the dialog instance to be dismissed.
     * @param ignore not used.
     */
    @Override
    public void onClick(DialogInterface dialog, int ignore) {
        // The button index is ignored; any click dismisses.
        dialog.dismiss();
    }
}
