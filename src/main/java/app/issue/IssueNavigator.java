package app.issue;

import android.util.SparseArray;

import logging.Logger;

import com.evsanor.dravino.android.core.Service;

import java.util.ArrayList;

public final class IssueNavigator implements RouteHandler {
    public String issueDate;
    public String issueKey;
    public String issueTitle;
    public Service service;

    /** How long a non-subscriber may listen (get-issue's free-play-duration). */
    public int freePlayDuration;
    /** How many articles a non-subscriber may listen to (free-articles). */
    public int freeArticles;
    /** Articles of this issue can't be voted on. */
    public boolean voteDisabled;
    /** The page image URL, with the height and the page number still to be filled in. */
    public String pageImageUrl;

    public int pageIndex = 0;
    public int sectionIndex = 0;

    public final ArrayList<Section2> sections = new ArrayList<>();
    public final ArrayList pageRefs = new ArrayList<>();
    public final SparseArray<PageSize> pageViews = new SparseArray<>();

    /**
     * Out-of-range indexes are logged and yield null instead of throwing.
     */
    public final ArticleItem getPage(int sectionIndex, int pageIndex) {
        try {
            return this.sections.get(sectionIndex).pages.get(pageIndex);
        } catch (IndexOutOfBoundsException iob) {
            Logger.logError(iob);
            return null;
        }
    }

    /**
     * Returns the last valid index, not the count: three pages give 2, an empty section gives -1.
     */
    public final int getPageCount(int sectionIndex) {
        // An invalid section index throws here, unlike getPage.
        return this.sections.get(sectionIndex).pages.size() - 1;
    }

    public final ArticleItem getCurrentPage() {
        return getPage(sectionIndex, pageIndex);
    }

    /**
     * Also the last index: two sections give 1.
     */
    public final int getSectionCount() {
        return sections.size() - 1;
    }
}
