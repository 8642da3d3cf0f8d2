package app.dialog;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

/**
 * Base of the app's own dialogs: an AppCompat dialog with the given theme.
 */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
