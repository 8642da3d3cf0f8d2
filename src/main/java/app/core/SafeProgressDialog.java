/*
 * ProgressDialog subclass that keeps an Exception from dismiss() from escaping; the exception goes
 * to t80.a_2.a.d.
 */
package app.core;

import android.app.ProgressDialog;
import android.content.Context;

public final class SafeProgressDialog extends ProgressDialog {

    public SafeProgressDialog(Context context) {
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
