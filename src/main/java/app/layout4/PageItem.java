/*
 * Represents one page of an issue layout: its 1-based index, label, section, articles, overlays,
 * links and bounds. Navigation and page-side checks ask the owning IssueLayout for reading
 * direction and its ordered page list, so layout must be set before calling them. readSize takes
 * page dimensions from the page store. findTouched picks, among rectangles visible in a scrolled
 * and scaled view, the one closest to the edge where reading starts.
 */
package app.layout4;

import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.download.Issue;
import app.pages.PageStore;
import com.evsanor.dravino.android.core.layout.expunges.Expunge;

import java.util.ArrayList;
import java.util.List;

public class PageItem {
    public int index;
    public String label;
    public Issue issue;
    public IssueLayout layout;
    public String section;
    public List<Article> articles;
    public ArrayList<Expunge> overlays;
    public PageRect bounds;

    public List<MediaItem> links;
    public List<Link> regions;
    public int[] ids;

    public PageItem() {
    }

    /**
     * Creates a page at index 1.
     */
    public PageItem(int ignored) {
        this.index = 1;
    }

    /**
     * Reads width and height from the first row only and parses them as the rectangle "0 0 W H",
     * for example 800 by 1200 giving "0 0 800 1200". Returns null with no cursor or no rows; the
     * cursor is closed on every path once obtained.
     */
    public static PageRect readSize(@NonNull Issue issue) {
        Cursor cur = PageStore.queryPages(issue);
        if (cur == null) {
            return null;
        }
        try {
            int widthIdx = cur.getColumnIndex("width");
            int heightIdx = cur.getColumnIndex("height");
            if (!cur.moveToNext()) {
                return null;
            }

            String boundsStr = "0 0 " + cur.getInt(widthIdx) + " " + cur.getInt(heightIdx);

            return PageRect.parse(boundsStr);
        } finally {
            cur.close();
        }
    }

    /**
     * Visibility is checked in page units: a view 1000 pixels wide at scale 2 covers page x from
     * scrollX to scrollX + 500. Among the visible rectangles, left-to-right picks the one whose
     * left edge is nearest scrollX, and right-to-left the one whose right edge is nearest the
     * viewport's right edge. Ties keep the earlier rectangle because the comparison is strict.
     */
    @Nullable
    public final PageRect findTouched(View view, @NonNull ArrayList<PageRect> rects, float scale, float scrollX, float scrollY) {
        PageRect touched = null;
        for (PageRect rect : rects) {
            if (rect.top + rect.height < scrollY || rect.top > scrollY + ((float) view.getHeight()) / scale) {
                continue;
            }

            if (rect.left + rect.width < scrollX || rect.left >= scrollX + ((float) view.getWidth()) / scale) {
                continue;
            }

            if (touched == null) {
                touched = rect;
                continue;
            }

            float leftRect, rightRect;
            if (layout.isRightToLeft()) {
                leftRect = Math.abs(rect.left + rect.width - scrollX - ((float) view.getWidth()) / scale);
                rightRect = Math.abs(touched.left + touched.width - scrollX - ((float) view.getWidth()) / scale);
            } else {
                leftRect = Math.abs(rect.left - scrollX);
                rightRect = Math.abs(touched.left - scrollX);
            }
            if (leftRect < rightRect) {
                touched = rect;
            }
        }

        return touched;
    }

    /**
     * The list is 0-based and index 1-based, so left-to-right get(index) is the page after this
     * one. Right-to-left uses index - 2, so page 3 gives list position 1, which is page 2.
     * Out-of-range positions give null.
     */
    @Nullable
    public final PageItem nextPage() {
        int idx = index;
        if (layout.isRightToLeft()) {
            idx -= 2;
        }

        if (idx < 0 || idx >= layout.getOrderedPages(false).size()) {
            return null;
        }

        return layout.getOrderedPages(false).get(idx);
    }

    /**
     * Mirror of nextPage: left-to-right uses index - 2, so page 1 gives -1 and returns null.
     * Right-to-left uses get(index), the page with the next higher number.
     */
    @Nullable
    public final PageItem previousPage() {
        int idx = index;
        if (!layout.isRightToLeft()) {
            idx -= 2;
        }

        if (idx < 0 || idx >= layout.getOrderedPages(false).size()) {
            return null;
        }

        return layout.getOrderedPages(false).get(idx);
    }

    /**
     * Joins ids with commas and no spaces, so {3, 7, 9} gives "3,7,9" and an empty array gives "".
     */
    @NonNull
    public final String idsToStr() {
        boolean first = true;
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            if (first) {
                first = false;
            } else {
                sb.append(',');
            }
            sb.append(id);
        }
        return sb.toString();
    }

    /**
     * First page in reading order: index 1 left-to-right, the highest index right-to-left.
     */
    public boolean isLeading() {
        return layout.isRightToLeft() ? index == layout.getOrderedPages(false).size() : index == 1;
    }

    public boolean isTrailing() {
        return layout.isRightToLeft() ? index == 1 : index == layout.getOrderedPages(false).size();
    }

    /**
     * With an odd page count read left-to-right, both of the last two pages count as the end
     * spread, so with 5 pages indices 4 and 5 qualify. With an even count only the last page does.
     * Right-to-left only index 1 qualifies.
     */
    public final boolean isEndSpread() {
        if (layout.getOrderedPages(false).size() % 2 == 0) {
            return layout.isRightToLeft() ? index == 1 : index == layout.getOrderedPages(false).size();
        } else {
            return layout.isRightToLeft() ? index == 1 :
                    index == layout.getOrderedPages(false).size() || index + 1 == layout.getOrderedPages(false).size();
        }
    }

    /**
     * Combines layout, issue, index, label, section and bounds; articles, links, overlays, regions
     * and ids don't affect the hash.
     */
    @Override
    public final int hashCode() {
        int result = 17;
        result = 31 * result + (this.layout != null ? this.layout.hashCode() : 0);
        result = 31 * result + (this.issue != null ? this.issue.hashCode() : 0);
        result = 31 * result + this.index;
        result = 31 * result + (this.label != null ? this.label.hashCode() : 0);
        result = 31 * result + (this.section != null ? this.section.hashCode() : 0);
        result = 31 * result + (this.bounds != null ? this.bounds.hashCode() : 0);
        return result;
    }

    /**
     * Left-to-right, odd indices (1, 3, 5 …) are right-hand pages; right-to-left, even indices (2,
     * 4 …) are.
     */
    public final boolean isRightPage() {
        if (!layout.isRightToLeft()) {
            return index == 1 || index % 2 != 0;
        } else {
            return index != 1 && index % 2 == 0;
        }
    }

    /**
     * Moves the layout's issue to this page's index, passing true as the second argument.
     */
    public void openPage() {
        layout.getIssue().setCurrentPage(index, true);
    }

    @NonNull
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Page ").append(index).append(" ");

        if (TextUtils.isEmpty(label) || String.valueOf(index).equals(label)) {
            sb.append("");
        } else {
            sb.append(label);
        }

        sb.append(!TextUtils.isEmpty(section) ? " Section=" + section : "");

        sb.append(layout != null && layout.getIssue() != null ? "From Issue Layout: " + layout.getIssue().getIssueId() : "");
        sb.append(issue != null ? " From Issue: " + issue.getIssueId() : "");

        return sb.toString();
    }
}
