/*
 * Describes one section entry: its first page, the page numbers it covers, and a label that joins
 * the page label and the section name in the layout's reading order. measuredHeight and selected
 * are filled in later by SectionAdapter.
 */
package app.pageslider;

import android.text.TextUtils;

import ch.laregione.app.R;

import app.layout4.PageItem;

import app.DraviNoApp;

import util.StringUtils;

public final class SectionItem {
    public final PageItem page;
    public final int[] pageNumbers;
    public final String label;
    public int measuredHeight;
    public boolean selected;

    public SectionItem(PageItem pageItem, int[] pageNumbers) {
        page = pageItem;
        this.pageNumbers = pageNumbers;
        String label = pageItem.label;
        if (TextUtils.isEmpty(label)) {
            // A page without a label falls back to its index as text.
            label = String.valueOf(pageItem.index);
        }
        // The section falls back to the btn_page string when it is empty or equals the page
        // number. For page 12 with an empty label and section "Sport", the label is "12 Sport"
        // left to right and "Sport 12" right to left.
        String section = (!TextUtils.isEmpty(pageItem.section) && !pageItem.section.equals(String.valueOf(pageItem.index))) ? pageItem.section : DraviNoApp.getExistingInstance().appContext.getString(R.string.btn_page);
        if (pageItem.layout.isRightToLeft()) {
            this.label = StringUtils.concat(section, " ", label);
        } else {
            this.label = StringUtils.concat(label, " ", section);
        }
    }

    @Override
    public final String toString() {
        return !TextUtils.isEmpty(label) ? label : super.toString();
    }
}
