/*
 * Routes each action tapped in an article tools block to the reader controller or to the share
 * helper, always for the one article this listener was created with.
 */
package app.article.popup

import android.view.View
import app.layout4.Article
import app.math.MathUtil
import app.share2.ShareHelper
import com.evsanor.dravino.android.reading.nativeflow.ArticleFlowController
import com.evsanor.dravino.android.reading.nativeflow.views.ArticleToolsBlock

class ArticleToolsListener(val reader: ArticleFlowController, val page: Article) : ArticleToolsBlock.ToolsListener {
    override fun onTranslate() {
        reader.showTranslationInfo(page)
    }

    override fun onDownload() {
        ShareHelper.openArticleDetails(reader.fragment.activity, reader.service, page)
    }

    override fun onSave() {
        reader.showArticleActions(page)
    }

    override fun onShare(linkView: View) {
        // The tapped view's x and y are floats relative to its parent; they are converted with
        // MathUtil.toInt and passed with the view itself to onPopupRequested.
        val x = MathUtil.toInt(linkView.x)
        val y = MathUtil.toInt(linkView.y)
        reader.onPopupRequested(page, x, y, linkView)
    }

    override fun onSubscribe() {
        // Nothing happens when the reader has no article renderer.
        reader.articleRenderer?.openArticle(page)
    }
}
