/*
 * Runs one integer-selected step against an untyped target each time run() is called. Kind 0 sets
 * a search view model's query from the active service. Kind 1 loads and opens a gifted campaign
 * fragment's issue. Any other kind, negatives included, asks an issue's layout holder for its page
 * sets. Each branch casts target to its expected type, so a mismatched target throws.
 */
package app.publications.search

import app.DraviNoApp
import app.api.MediaUrls
import app.article3.BaseActivity
import app.download.Issue
import app.gifts.GiftedIssueCampaignFragment
import app.navigation.Router
import com.applovin.impl.p8_2
import openbook.NewspaperOpener
import openbook.OrderController

// Runs one of several deferred tasks on the target, chosen by kind.
class DeferredTask(
      private val target: Any,
  private val kind: Int
)

: u00.a_2 {
      override fun run() {
            when (kind) {
                  0 -> {
                        // With no active service, query keeps its earlier value.
                        val viewModel = target as PublicationsSearchViewModel
                        (DraviNoApp.getExistingInstance().serviceManager.activeService)?.let {
                              viewModel.query = MediaUrls.forService(it).get()
                              MediaUrls.imageUrls(it).e()
                        }
                  }
                  1 -> {
                        val fragment = target as GiftedIssueCampaignFragment
                        // The resolved activity must be a BaseActivity. Any other result, null
                        // included, makes the cast throw.
                        val activity = Router.RouterResolver.findActivity(fragment.activity) as BaseActivity
                        // The options are built from the fragment's issue info before the two
                        // flags are set on them.
                        val options = OrderController.OpenOptions(fragment.mIssue.issueInfo)
                        options.openWhenReady = true
                        options.refresh = true
                        NewspaperOpener.loadAndOpen(
                              activity,
                              options, p8_2(fragment, 10)
                        )
                  }
                  else -> {
                        (target as Issue?)?.layoutHolder?.fetchPageSets(null)
                  }
            }
      }
}
