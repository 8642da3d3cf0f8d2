/*
 * Holds the catalogue screen's yyyyMMdd formatter, a set of seen keys and the current IssueOpener.
 * select closes the previous opener only when a different one replaces it.
 */
package app.banner;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Locale;

import openbook.IssueOpener;

public final class CatalogState {

    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    public HashSet<String> seenKeys = new HashSet();
    public IssueOpener selected;

    public final void select(IssueOpener currentSelected) {
        IssueOpener issueOpener = this.selected;
        if (issueOpener != null && issueOpener != currentSelected) {
            issueOpener.close();
        }
        this.selected = currentSelected;
    }
}
