/*
 * ProgressDialog whose dismiss() catches any Exception from the platform call and passes it to
 * t80.a_2.a.d instead of throwing.
 */
package app.core;

import android.app.ProgressDialog;
import android.content.Context;

public final class DismissSafeProgressDialog extends ProgressDialog {

    public DismissSafeProgressDialog(Context context) {
        super(context);
    }

    @Override
    public final void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            t80.a_2.a.d(e);
        }
    }
}
