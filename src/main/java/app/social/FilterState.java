/*
 * Mutable holder for one filter's key, labels, sort key, count, items and selected ids, read by
 * IssueFilter's constructor.
 */
package app.social;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class FilterState {
    public String key;
    public String query;
    public String label;
    public String title;
    public String group;
    public String sortKey;

    public int count;
    public ArrayList items;
    public LinkedHashSet selectedIds;
}
