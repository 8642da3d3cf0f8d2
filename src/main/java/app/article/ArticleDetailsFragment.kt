package app.article

import android.os.Bundle
import android.view.View
import androidx.work.w_2
import app.article.popup.OpenSource
import app.article2.ArticleFlowFragment
import app.layout4.Article
import app.social.Comment
import com.evsanor.dravino.android.flow.base.FlowRouterFragment
import popup.ObjectHolder

class ArticleDetailsFragment : FlowRouterFragment() {

    var article : Article? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Comment taps from the flow are forwarded to showComments.
        flowViewModel.listener = object : w_2<Any?, Any?>(false) {
            override fun u(article: Article?, comment: Comment) {
                showComments(article, comment)
            }
        }
        // The fragment switches to the Similar source before any fragment is pushed.
        switchMode(OpenSource.Similar, ObjectHolder<Any?>())

        // The property is copied into a local val so the smart cast to non-null holds. Without an
        // article, no flow fragment is pushed.
        val article = article
        if (article != null) {
            pushFlowFragment(ArticleFlowFragment().apply { this.article = article })
        }
    }
}
