/*
 * End-of-text handler whose kind fixes the target's type and field. Kinds 0 and 1 set Issue flags
 * through a ValueHolder, kind 2 stores an integer in a ValueHolder, and any other kind treats the
 * target as an ArticleBuilder and sets its article's layout size.
 */
package app.download;

import android.sax.EndTextElementListener;

import app.core.ValueHolder;
import app.article4.ArticleBuilder;
import app.layout4.PageRect;

public final class ConfigFlagListener implements EndTextElementListener {
    public final Object target;
    public final int kind;

    public ConfigFlagListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void end(String body) {
        switch (kind) {
            case 0: {
                Issue i = ((ValueHolder<Issue>) target).value;
                // With no Issue in the holder the element is ignored. The flag is true only for
                // the text "1".
                if (i != null) {
                    i.isLivejournalDisabled = "1".equals(body);
                }
                break;
            }
            case 1: {
                Issue i = ((ValueHolder<Issue>) target).value;
                if (i != null) {
                    i.isRead = "1".equals(body);
                }
                break;
            }
            case 2: {
                // Integer.parseInt throws NumberFormatException on empty, spaced or non-numeric
                // text such as " 12", and nothing here catches it.
                int number = Integer.parseInt(body);
                ((ValueHolder<Integer>) target).value = number;
                break;
            }
            default: {
                ArticleBuilder builder = (ArticleBuilder) target;
                PageRect pr = PageRect.parse(body);
                // When PageRect.parse returns null, the previous layout size stays.
                if (pr != null) {
                    builder.article.layout.size = pr;
                }
                break;
            }

        }
    }

}
