/*
 * SAX start-element callback that appends a new TitleLabel, built from the element's text
 * attribute, to a caller-supplied list.
 */
package com.evsanor.dravino.android.newspaperview;

import android.sax.StartElementListener;

import java.util.ArrayList;
import java.util.List;

import app.layout4.TitleLabel;

import org.xml.sax.Attributes;

public final class TitleLabelListener implements StartElementListener {
    public final List items;

    public TitleLabelListener(ArrayList items) {
        this.items = items;
    }

    @Override
    public final void start(Attributes attributes) {
        // If the element has no text attribute, getValue returns null, and that null goes to the
        // TitleLabel constructor.
        TitleLabel titleLabel = new TitleLabel(attributes.getValue("text"));
        this.items.add(titleLabel);
    }
}
