/*
 * Runs at the start of an XML element, with kind choosing the action and target the object it acts
 * on. Kind 0 begins a new Article2 on the ArticleParser, reading its regionguid and id attributes
 * and copying the parser's current section. Any other kind gives a TextXmlHandler a fresh empty
 * TextBlock to collect into.
 */
package app.layout4;

import android.sax.StartElementListener;

import java.util.UUID;

import org.xml.sax.Attributes;

public final class StartElementHandler implements StartElementListener {
    public final int kind;
    public final Object target;

    public StartElementHandler(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void start(Attributes attributes) {
        switch (this.kind) {
            case 0:
                Article2.ArticleParser parser = (Article2.ArticleParser) this.target;
                parser.getClass();
                parser.article = new Article2();
                // Both attributes must be present and well-formed; UUID.fromString and
                // Long.parseLong throw otherwise.
                parser.article.regionGuid = UUID.fromString(attributes.getValue("regionguid"));
                parser.article.articleId = Long.parseLong(attributes.getValue("id"));
                parser.article.section = parser.section;
                return;
            default:
                TextBlock.TextXmlHandler textXmlHandler = (TextBlock.TextXmlHandler) this.target;
                textXmlHandler.getClass();
                textXmlHandler.text = new TextBlock();
                return;
        }
    }
}
