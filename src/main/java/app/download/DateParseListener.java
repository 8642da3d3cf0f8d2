/*
 * Parses an element's text as a yyyy-MM-dd date into the owner's publication expiration date, but
 * only while the holder is still empty.
 */
package app.download;

import android.sax.EndTextElementListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.core.ValueHolder;
import logging.Logger;

public final class DateParseListener implements EndTextElementListener {
    public final ValueHolder holder;
    public final LibraryDownloader owner;

    public DateParseListener(LibraryDownloader owner, ValueHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void end(String body) {
        LibraryDownloader rootHandler = owner;
        // A non-null holder value means an expiration date was already stored, so this element
        // does not overwrite it. A new SimpleDateFormat is made on each call, so no formatter
        // state is shared between parses.
        if (holder.value == null) {
            try {
                rootHandler.publication.expirationDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(body);
            } catch (ParseException e) {
                Logger.error(e);
            }
        }
    }
}
