/*
 * Sets the issue's isNew flag from an element's text: only exactly "1" gives true, and any other
 * text, or null, gives false.
 */
package app.download;

import android.sax.EndTextElementListener;

public final class NewFlagTextListener implements EndTextElementListener {
    public final LocalIssue issue;

    public NewFlagTextListener(LocalIssue localIssue) {
        issue = localIssue;
    }

    @Override
    public void end(String body) {
        issue.isNew = "1".equals(body);
    }
}
