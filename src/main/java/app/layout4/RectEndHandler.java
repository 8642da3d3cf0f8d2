/*
 * Handles the end of a text element in one of two ways chosen by kind. Kind 0 parses the text as a
 * PageRect and adds it to the target text handler's current TextBlock items, dropping text that
 * doesn't parse. Any other kind sets the target download Issue's enableSmart flag, which is true
 * only for "true" in any letter case.
 */
package app.layout4;

import android.sax.EndTextElementListener;

import app.download.Issue;

public final class RectEndHandler implements EndTextElementListener {
    public final int kind;
    public final Object target;

    public RectEndHandler(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void end(String str) {
        switch (this.kind) {
            case 0:
                TextBlock.TextXmlHandler textXmlHandler = (TextBlock.TextXmlHandler) this.target;
                textXmlHandler.getClass();
                PageRect parse = PageRect.parse(str);
                if (parse != null) {
                    textXmlHandler.text.items.add(parse);
                    return;
                }
                return;
            default:
                Issue issue = (Issue) this.target;
                issue.getClass();
                issue.enableSmart = Boolean.parseBoolean(str);
                return;
        }
    }
}
