/*
 * Stores the text of an ended XML element into a shared holder, in the way that kind selects. For
 * expunges, kind 0 turns each Rect body into a PageRect on the current Expunge.
 */
package com.evsanor.dravino.android.core.layout.expunges;

import android.sax.EndTextElementListener;

import app.core.ValueHolder;

import app.download.Issue;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import app.layout4.PageRect;

import logging.Logger;

/**
 * Text-end handler whose meaning depends on kind: 0 adds a rect, 1 sets the parent cid, 2 stores a
 * GMT time in millis, and anything else stores the raw text.
 */
public final class ExpungeTextListener implements EndTextElementListener {

    public final int kind;
    public final ValueHolder target;

    public ExpungeTextListener(ValueHolder target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void end(String body) {
        switch (kind) {
            case 0: {
                // The holder must already hold an Expunge, set by ExpungeStartListener when the
                // enclosing element started.
                Expunge expunge = (Expunge) target.value;
                PageRect rect = PageRect.parse(body);
                expunge.rects.add(rect);
                break;
            }
            case 1: {
                Issue libraryItem = (Issue) target.value;
                // With no Issue in the holder, the text is dropped.
                if (libraryItem != null) {
                    libraryItem.parentCid = body;
                }
                break;
            }
            case 2: {
                try {
                    // The text is read as GMT, so 1970-01-01 00:00:10 becomes 10000 and is stored
                    // as a Long. Text that fails to parse is logged, and the holder keeps its
                    // previous value.
                    DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                    target.value = formatter.parse(body).getTime();
                } catch (ParseException e) {
                    Logger.channel.tag("Auth Services");
                    Logger.channel.error(e);
                }
                break;
            }
            default: {
                target.value = body;
            }
        }
    }
}
