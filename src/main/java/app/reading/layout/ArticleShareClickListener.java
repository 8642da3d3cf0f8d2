/*
 * Click handler that forwards a tap to the article tools block's share handling, passing the
 * article, the block itself and its tools listener, all captured at construction. The clicked view
 * is ignored.
 */
package app.reading.layout;

import android.view.View;

import app.layout4.Article;
import com.evsanor.dravino.android.reading.nativeflow.views.ArticleToolsBlock;

public final class ArticleShareClickListener implements View.OnClickListener {
    public final Article article;
    public final ArticleToolsBlock articleToolsBlock;
    public final ArticleToolsBlock.ToolsListener toolsListener;

    public ArticleShareClickListener(Article article, ArticleToolsBlock articleToolsBlock, ArticleToolsBlock.ToolsListener toolsListener) {
        this.article = article;
        this.articleToolsBlock = articleToolsBlock;
        this.toolsListener = toolsListener;
    }

    @Override
    public final void onClick(View view) {
        // The same block is both the receiver and an argument, so the handler gets the block
        // without needing its own reference.
        this.articleToolsBlock.handleShareClick(this.article, this.articleToolsBlock, this.toolsListener);
    }
}
