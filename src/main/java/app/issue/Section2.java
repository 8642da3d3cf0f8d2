/*
 * Pairs a section name with its pages, copying the given list's items into its own ArrayList so
 * later changes to the argument don't reach it.
 */
package app.issue;

import java.util.ArrayList;

public final class Section2 {
    public final String name;
    public final ArrayList<ArticleItem> pages;

    public Section2(String str, ArrayList pages2) {
        this.name = str;
        this.pages = new ArrayList<>();
        this.pages.addAll(pages2);
    }
}
