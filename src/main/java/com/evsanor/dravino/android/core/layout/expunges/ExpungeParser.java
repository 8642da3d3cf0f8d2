package com.evsanor.dravino.android.core.layout.expunges;

import android.sax.Element;

import app.core.ValueHolder;

import app.download.Issue;

import java.util.ArrayList;

/**
 * Wires SAX listeners for Page, Expunge and Rect elements beneath root and collects the results in
 * expunges.
 */
public final class ExpungeParser {

    public final ArrayList<Expunge> expunges = new ArrayList<>();

    public ExpungeParser(Issue libraryItem, Element root) {
        super();
        // The writer runs at the end of root, after every child listener has filled expunges.
        root.setEndElementListener(new ExpungeDatabaseWriter(this, libraryItem));
        ValueHolder pageNumberHolder = new ValueHolder<Integer>();
        ValueHolder expungeHolder = new ValueHolder<Expunge>();
        Element page = root.getChild("http://tempuri.org/", "Page");
        PageNumberListener listener = new PageNumberListener(pageNumberHolder);
        page.setStartElementListener(listener);
        Element expunge = page.getChild("http://tempuri.org/", "Expunge");
        ExpungeStartListener erect =
                new ExpungeStartListener(this, expungeHolder, libraryItem, pageNumberHolder);
        expunge.setStartElementListener(erect);
        Element rect = expunge.getChild("http://tempuri.org/", "Rect");
        ExpungeTextListener store = new ExpungeTextListener(expungeHolder, 0);
        rect.setEndTextElementListener(store);
    }
}
