/*
 * Connects the article reader's flow controller to its hosting fragment by sending navigation and
 * translation updates to the host's routers, views and view model. Each navigation override passes
 * the host's dialog router on to `Router` or the host's page controller.
 */
package app.article

import app.binding.FragmentArticleviewBinding as LayoutBinding
import app.homefeed2.ArticleListProvider
import app.layout4.Article
import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.dravino.android.reading.nativeflow.ArticleFlowController
import com.evsanor.dravino.android.reading.nativeflow.views.AnimatedPagePreview
import com.evsanor.dravino.android.reading.nativeflow.views.ArticleToolsBlock
import app.navigation.Router
import com.evsanor.dravino.android.reading.nativeflow.model.HomeFeedSection
import app.core.Resource

class ArticleActionHandler(
    val host: ArticleFragment,
    activity: () -> ArticleDetailsView?,
    cacheFactory: () -> ArticleToolsBlock?,
    articlesProvider: ArticleListProvider?,
    imageLoaderFactory: () -> AnimatedPagePreview?
) : ArticleFlowController(host, activity, cacheFactory, articlesProvider, imageLoaderFactory) {

    override fun openArticle(article: Article)
        = Router.openArticleDialog(host.dialogRouter, article)

    override fun openSection(section: HomeFeedSection)
        = host.pageController.openHomeFeed(host.dialogRouter, section)

    override fun openArticleInDialog(article: Article)
        = host.pageController.openArticle(host.dialogRouter, article)

    override fun updateTranslation(resource: Resource<Boolean>, article: Article) {
        // The details view is looked up only while the host has none cached. It is found in the
        // pager by the article's `rootDisplayName` tag. A failed lookup leaves it null, so the
        // next call searches again.
        if (host.articleDetailsView == null) {
            val binding = host.binding as LayoutBinding
            host.articleDetailsView = binding.articleContent.viewPager
                .findViewWithTag(article.rootDisplayName) as ArticleDetailsView?
        }
        host.articleDetailsView?.setTranslationBadge(resource)
        host.articleDetailsView?.setMode(host.mode)
        bindArticle(article)
        // Only a successful translation swaps the article in the provider's list, so failed or
        // loading results leave the stored article as it was.
        if (resource is Resource.Success<Boolean>) {
            host.viewModel.provider.replaceArticle(article)
        }
    }
}
