/*
 * Handles a SAX element start, with the behaviour chosen by kind. Kind 0 reads issue attributes
 * into an IssueLayout, and any other kind stores the file attribute as an ArticleBuilder article's
 * text path. target must match kind, since it is cast without a check.
 */
package app.layout4;

import android.sax.StartElementListener;

import app.article4.ArticleBuilder;

import org.xml.sax.Attributes;

public final class StartListener implements StartElementListener {
    public final int kind;
    public final Object target;

    public StartListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void start(Attributes attr) {
        switch (kind) {
            case 0:
                IssueLayout t = (IssueLayout) target;
                String id = attr.getValue("ID");
                String title = attr.getValue("title");
                String language = attr.getValue("language");
                // A missing or non-numeric version throws NumberFormatException, even when issue
                // info is already cached.
                int version = Integer.parseInt(attr.getValue("version"));

                // Only the first start fills the issue info; later ones leave the existing Issue
                // unchanged.
                if (t.issue.infoCache == null) {
                    t.issue.infoCache = new Issue(version, id, title, language);
                }
                break;
            default:
                ArticleBuilder tt = (ArticleBuilder) target;
                tt.article.textFilePath = attr.getValue("file");
                break;
        }
    }
}
