/*
 * Library list entry holding one issue, with a shallow clone that shares that issue.
 */
package openbook;

import app.download.Issue;

/**
 * Library list entry holding its issue.
 */
public final class LibraryItemWrapper implements Cloneable {

    public final Issue issue;

    public LibraryItemWrapper(Issue issue) {
        this.issue = issue;
    }

    @Override
    public Object clone() {
        LibraryItemWrapper newItem = null;
        try {
            newItem = (LibraryItemWrapper) super.clone();
        } catch (CloneNotSupportedException e) {
            t80.a_2.a(e);
        }
        // Null only if super.clone() failed, which implementing Cloneable rules out.
        return newItem;
    }
}
