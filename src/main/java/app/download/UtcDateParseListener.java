/*
 * Parses a UTC timestamp with milliseconds into the owner publication's expiration date and also
 * stores the date in the holder. A DateParseListener sharing that holder then skips its later
 * yyyy-MM-dd dates.
 */
package app.download;

import android.sax.EndTextElementListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import app.core.ValueHolder;
import logging.Logger;

public final class UtcDateParseListener implements EndTextElementListener {
    public final ValueHolder holder;
    public final LibraryDownloader owner;

    public UtcDateParseListener(LibraryDownloader owner, ValueHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void end(String body) {
        ValueHolder h = holder;
        LibraryDownloader rootHandler = owner;
        try {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            // The Z in the pattern is a quoted literal, so the zone has to be set here for the
            // time to be read as UTC rather than in the device zone.
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            rootHandler.publication.expirationDate = df.parse(body);
            h.value = rootHandler.publication.expirationDate;
        } catch (ParseException e) {
            // On a malformed timestamp, both the publication's date and the holder keep their
            // previous values.
            Logger.error(e);
        }
    }

}
