package callbacks;

import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.dravino.android.view.ArticleText;

/**
 * The share listener of an article's text: the article view whose article is shared when the
 * reader picks "share" in the text's menu.
 */
public final class ArticleShareCallback implements ArticleText.ArticleTextListener {
    public final ArticleDetailsView target;

    public ArticleShareCallback(ArticleDetailsView target) {
        this.target = target;
    }
}
