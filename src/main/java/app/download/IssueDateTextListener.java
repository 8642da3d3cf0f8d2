/*
 * SAX end-of-text handler working on a shared holder, chosen by mode. Mode 0 sets
 * isDeliciousDisabled on the held Issue only for the text "1" and is skipped when no Issue is
 * held.
 */
package app.download;

import android.sax.EndTextElementListener;

import app.core.ValueHolder;

import com.evsanor.dravino.android.core.catalog.IssueDateInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import logging.Logger;

public final class IssueDateTextListener implements EndTextElementListener {

    public final int mode;
    public final ValueHolder holder;

    public IssueDateTextListener(ValueHolder holder, int i) {
        this.mode = i;
        this.holder = holder;
    }

    @Override
    public final void end(String str) {
        switch (mode) {
            case 0:
                ValueHolder valueHolder = this.holder;
                Issue issue = (Issue) valueHolder.value;
                if (issue != null) {
                    issue.isDeliciousDisabled = "1".equals(str);
                    break;
                } else {
                    return;
                }

            // Every other mode expects an IssueDateInfo in the holder, as LibraryXmlListener's
            // default mode places there, and parses the text as yyyy-MM-dd into its date. On a
            // ParseException the error is logged and the previous date is kept.
            default:
                try {
                    IssueDateInfo issueDate = (IssueDateInfo) holder.value;
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

                    issueDate.date = format.parse(str);
                    break;
                } catch (ParseException pe) {
                    Logger.error(pe);
                    return;
                }

        }
    }
}
