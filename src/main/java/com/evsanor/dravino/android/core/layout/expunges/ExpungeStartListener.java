/*
 * Handles the start of each Expunge element. It builds an Expunge from the attributes and stamps
 * it with the issue key and the page number that PageNumberListener recorded. It then publishes
 * the expunge in the shared holder for later Rect text and appends it to the parser's list.
 */
package com.evsanor.dravino.android.core.layout.expunges;

import android.sax.StartElementListener;

import app.core.ValueHolder;

import app.download.Issue;

import org.xml.sax.Attributes;

public final class ExpungeStartListener implements StartElementListener {

    public final ExpungeParser parser;
    public final ValueHolder expungeHolder;
    public final Issue libraryItem;
    public final ValueHolder pageNumberHolder;

    public ExpungeStartListener(ExpungeParser parser, ValueHolder expungeHolder, Issue libraryItem,
                                ValueHolder pageNumberHolder) {
        super();
        this.parser = parser;
        this.expungeHolder = expungeHolder;
        this.libraryItem = libraryItem;
        this.pageNumberHolder = pageNumberHolder;
    }

    @Override
    public final void start(Attributes attributes) {
        Expunge result = new Expunge();
        // The holder is set before any attribute is read, so the Rect listener targets this
        // expunge even if a later step throws.
        expungeHolder.value = result;
        result.libraryItemId = libraryItem.issueKey;
        // Unboxing throws NullPointerException if no Page start has set the holder yet.
        result.pageNumber = (Integer) pageNumberHolder.value;
        result.label = attributes.getValue("Label");
        result.labelOrientation = Integer.parseInt(attributes.getValue("LabelOrientation"));
        result.fontName = attributes.getValue("FontName");
        result.fontSize = Integer.parseInt(attributes.getValue("FontSize"));
        // Colors come without alpha, so they are made fully opaque
        result.fontColor = Integer.parseInt(attributes.getValue("FontColor")) | 0xFF000000;
        // valueOf needs the exact constant name, such as None or Solid, and throws on any other
        // value or a missing attribute.
        result.borderStyle = Expunge.BorderStyle.valueOf(attributes.getValue("BorderStyle"));
        result.borderThickness = Expunge.BorderThickness.valueOf(attributes.getValue("BorderThickness"));
        result.borderColor = Integer.parseInt(attributes.getValue("BorderColor")) | 0xFF000000;
        // For example, FillColor 16711680, which is 0x00FF0000, becomes 0xFFFF0000.
        result.fillColor = Integer.parseInt(attributes.getValue("FillColor")) | 0xFF000000;
        parser.expunges.add(result);
    }
}
