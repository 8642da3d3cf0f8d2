/*
 * On each start tag, this creates a PageRange from the From and To attributes, keeps it in the
 * holder as the current range and appends it to the shared list.
 */
package app.download;

import android.sax.StartElementListener;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import app.core.ValueHolder;
import app.pdfcache.PageRange;

public final class ItemStartListener implements StartElementListener {
    public final ValueHolder holder;
    public final List items;

    public ItemStartListener(ValueHolder holder, ArrayList items) {
        this.holder = holder;
        this.items = items;
    }

    @Override
    public final void start(Attributes attributes) {
        // The holder keeps the range so that TextCollectorListener kind 0 can add sources to it. A
        // missing or non-numeric attribute throws NumberFormatException after the new range is in
        // the holder but before it is listed.
        holder.value = new PageRange();
        ((PageRange) holder.value).firstPage = Integer.parseInt(attributes.getValue("From"));
        ((PageRange) holder.value).lastPage = Integer.parseInt(attributes.getValue("To"));
        items.add((PageRange) holder.value);
    }

}
