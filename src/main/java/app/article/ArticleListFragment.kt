/*
 * Fragment hosted in a flow router. Once its view exists, it wires comment display into the shared
 * flow view model and, when started with a feed section argument, opens that section in category
 * mode. Back presses pop the router's top fragment.
 */
package app.article

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.work.w_2
import com.evsanor.dravino.android.flow.base.FlowRouterFragment
import com.evsanor.dravino.android.reading.nativeflow.model.HomeFeedSection
import app.homefeed.HomeFeedSectionFragment
import app.article.popup.OpenSource
import app.layout4.Article
import popup.ObjectHolder
import app.social.Comment

class ArticleListFragment : FlowRouterFragment() {

    /**
     * Always reports the back press as consumed, even when routerFragment is null and nothing is
     * popped.
     */
    override fun handleBack(): Boolean {
        routerFragment?.popTopFragment()
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The anonymous override of u forwards its article and comment straight to showComments.
        flowViewModel.workManager = object : w_2<Any?, Any?>(false) {

            override fun u(article: Article?, comment: Comment) {
                showComments(article, comment)
            }
        }

        // Without a "section" parcelable nothing more happens; a missing "categoryName" becomes an
        // empty string, and the section fragment is pushed only when service is non-null.
        arguments?.getParcelable<HomeFeedSection>("section")?.let { section ->
            switchMode(OpenSource.Category, ObjectHolder<Any?>())
            val categoryName = arguments?.getString("categoryName") ?: ""
            service?.let { service ->
                pushFlowFragment(HomeFeedSectionFragment().apply {
                    arguments = bundleOf(
                        "arg_service" to service,
                        "arg_section" to section,
                        "arg_category" to categoryName
                    )
                })
            }
        }
    }
}
