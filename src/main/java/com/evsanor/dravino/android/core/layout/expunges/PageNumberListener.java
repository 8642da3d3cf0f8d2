/*
 * Records the PageNumber attribute of each Page element in the shared holder, where
 * ExpungeStartListener reads it for every Expunge inside that page. A missing or non-numeric value
 * throws NumberFormatException.
 */
package com.evsanor.dravino.android.core.layout.expunges;

import android.sax.StartElementListener;

import app.core.ValueHolder;

import org.xml.sax.Attributes;

public final class PageNumberListener implements StartElementListener {

    public final ValueHolder pageNumberHolder;

    public PageNumberListener(ValueHolder pageNumberHolder) {
        super();
        this.pageNumberHolder = pageNumberHolder;
    }

    @Override
    public final void start(Attributes attributes) {
        Integer result = Integer.valueOf(attributes.getValue("PageNumber"));
        pageNumberHolder.value = result;
    }
}
