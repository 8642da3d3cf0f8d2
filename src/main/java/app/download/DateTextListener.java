/*
 * End-of-text handler that switches on kind. Kind 0 parses a yyyy-MM-dd date into the held Issue's
 * expiration date, kind 1 stores the text in a ValueHolder, and other kinds queue the text on the
 * owner's index task.
 */
package app.download;

import android.sax.EndTextElementListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.core.ValueHolder;
import logging.Logger;

public final class DateTextListener implements EndTextElementListener {
    public final Object target;
    public final int kind;

    public DateTextListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void end(String body) {
        switch (kind) {
            case 0: {
                ValueHolder h = (ValueHolder) target;
                try {
                    ((Issue) h.value).expirationDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(body);
                } catch (ParseException e) {
                    Logger.error(e);
                }
                break;
            }
            case 1: {
                ((ValueHolder<Object>) target).value = body;
                break;
            }
            default: {
                LibraryDownloader rootHandler = (LibraryDownloader) target;
                // Each element adds one entry, so two such elements queue two items in document
                // order.
                rootHandler.indexTask.pendingItems.add(body);
                break;
            }

        }
    }
}
