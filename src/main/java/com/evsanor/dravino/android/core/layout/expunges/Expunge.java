/*
 * Plain data record for one labelled box drawn over a page of a library item, covering one or more
 * page-space rectangles.
 */
package com.evsanor.dravino.android.core.layout.expunges;

import java.util.ArrayList;
import java.util.List;

import app.layout4.PageRect;

public final class Expunge {
    public long libraryItemId;
    public int pageNumber;
    public String label;
    public int labelOrientation;
    public String fontName;
    public int fontSize;
    public int fontColor;
    public BorderStyle borderStyle;
    public BorderThickness borderThickness;
    public int borderColor;
    public int fillColor;

    public List<PageRect> rects = new ArrayList<>();

    /**
     * The ordinals of both enums are what the database stores and reads back by index, so
     * reordering the constants changes the meaning of saved rows.
     */
    public enum BorderStyle {
        None, Solid
    }

    public enum BorderThickness {
        Thin, Medium, Thick
    }
}
