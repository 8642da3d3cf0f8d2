package app.download;

import android.sax.EndTextElementListener;

public final class FlagTextListener2 implements EndTextElementListener {
    public final LocalIssue issue;

    public FlagTextListener2(LocalIssue localIssue) {
        issue = localIssue;
    }

    @Override
    public void end(String body) {
        // Only the exact text "1" marks the issue new; any other text, including empty, clears the
        // flag.
        issue.isNew = "1".equals(body);
    }
}
