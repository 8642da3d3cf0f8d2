/*
 * Stores an element's text in the field chosen by kind. Kind 0 parses it as the current article's
 * size, 1 sets the current TextBlock's text, 2 stores it as the downloader's publication previews,
 * and any other kind sets the download Issue's title.
 */
package app.layout4;

import android.sax.EndTextElementListener;

import app.download.Issue;
import app.download.LibraryDownloader;

public final class TextEndHandler implements EndTextElementListener {
    public final int kind;
    public final Object target;

    public TextEndHandler(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void end(String str) {
        switch (this.kind) {
            // The target must be the type its kind expects or the cast throws; kinds 0 and 1 also
            // rely on a start handler having created the article or TextBlock first.
            case 0:
                ((Article2.ArticleParser) this.target).article.size = PageRect.parse(str);
                return;
            case 1:
                ((TextBlock.TextXmlHandler) this.target).text.text = str;
                return;
            case 2:
                ((LibraryDownloader) this.target).publication.previews = str;
                return;
            default:
                Issue issueBuilder = (Issue) this.target;
                issueBuilder.title = str;
                return;
        }
    }
}
