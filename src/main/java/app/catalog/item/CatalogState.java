/*
 * A plain holder of public, mutable catalog fields with no methods of its own, so any code holding
 * an instance may read or change them in any order. The nested Section2 groups publications into
 * one titled section.
 */
package app.catalog.item;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.Publication;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.branding.NotificationTitlesItem;
import app.core.OrderHelper;

public final class CatalogState {
    public Publication current;
    public boolean expanded;
    public OrderHelper.IssueState filter;
    public boolean loading;
    public ArrayList pending;
    public List<Publication> items;
    public ArrayList sections;
    public ArrayList cachedItems;
    public NotificationTitlesItem listener;
    public LinkedList history;
    public Publication previous;
    public boolean refreshing;
    public int selectedIndex;
    public Service service;

    /**
     * One section of publications: its type is fixed at construction, while title, count and the
     * contents of entries stay open to change.
     */
    public static final class Section2 {
        public int count;
        public final ArrayList<Publication> entries = new ArrayList<>();
        public String title;
        public final SectionType type;

        public enum SectionType {
            SUPPLEMENTS,
            LATEST_ISSUES
        }

        public Section2(SectionType sectionType) {
            this.type = sectionType;
        }
    }
}
