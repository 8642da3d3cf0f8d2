/*
 * SAX start-element callback whose kind decides what happens to the element's attributes. Kind 0
 * adds a line rectangle to a TitleLabel taken from a list, kind 1 sets an article's page
 * cross-link from PageNo, and any other kind copies every attribute into a map. For kind 0, the
 * list must already hold labels, for example ones appended by TitleLabelListener.
 */
package com.evsanor.dravino.android.newspaperview;

import android.graphics.Rect;
import android.sax.StartElementListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.layout4.PageSizeHolder;
import app.layout4.TitleLabel;

import org.xml.sax.Attributes;

import app.article4.ArticleBuilder;

import util.StringUtils;

public final class XmlStartListener implements StartElementListener {
    public final int kind;
    public final Object target;

    public XmlStartListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void start(Attributes attributes) {
        switch (this.kind) {
            case 0:
                // The label comes from StringUtils.itemFromEnd(1, list), so the list must be
                // populated before line elements arrive.
                TitleLabel titleLabel = (TitleLabel) StringUtils.itemFromEnd(1, (List) this.target);
                // Each coordinate must be present and numeric; otherwise parseInt throws
                // NumberFormatException.
                int parseInt = Integer.parseInt(attributes.getValue("x"));
                int parseInt2 = Integer.parseInt(attributes.getValue("y"));
                int parseInt3 = Integer.parseInt(attributes.getValue("w"));
                int parseInt4 = Integer.parseInt(attributes.getValue("h"));
                // Width and height become right and bottom edges: x=10, y=20, w=100, h=30 gives
                // Rect(10, 20, 110, 50).
                Rect rect = new Rect(parseInt, parseInt2, parseInt + parseInt3, parseInt4 + parseInt2);
                ArrayList arrayList = titleLabel.lines;
                arrayList.add(rect);
                // The scale is derived from the first line only. For example, a width of 100
                // against a measured title width of 200 gives 0.5, and later lines leave it
                // unchanged.
                if (arrayList.size() == 1) {
                    titleLabel.scale = ((float) ((Rect) arrayList.get(0)).width()) / TitleLabel.paint.measureText(titleLabel.title);
                    return;
                }
                return;
            case 1:
                ArticleBuilder articleBuilder = (ArticleBuilder) this.target;
                // PageNo must be an integer; each such element replaces the previous cross-link.
                articleBuilder.article.pageCrossLink = new PageSizeHolder(Integer.parseInt(attributes.getValue("PageNo")));
                return;
            default:
                // Attributes are keyed by local name, so values from later elements overwrite
                // earlier entries with the same name in the shared map.
                for (int i = 0; i < attributes.getLength(); i++) {
                    ((HashMap) this.target).put(attributes.getLocalName(i), attributes.getValue(i));
                }
                return;
        }
    }
}
