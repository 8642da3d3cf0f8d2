/*
 * Holds two callbacks chosen by kind. Kind 0 takes a publication list for an IssueViewModel: it
 * resolves the current cid, selects the first publication, picks a date and a parent for
 * supplements, then refreshes the issue state. Any other kind takes an issue's JSON for a
 * PagesPresenter, builds one thumbnail URL per page and posts the loaded pages to the pages view.
 */
package app.catalog4

import android.text.TextUtils
import app.api.MediaUrls
import app.avatar.PagesPresenter
import app.bitmap.SizeSteps
import app.core.OrderHelper
import app.core.CoverUrlBuilder as PageImageUrls
import app.feed.FeedViewHolderFactory
import app.pages.PagesState
import app.core.NetworkUtils as ServiceProvider
import com.google.gson.JsonElement
import com.evsanor.dravino.android.core.catalog.IssueDateInfo
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.ui.IssueViewModel
import com.evsanor.dravino.android.view.PagesView
import java.util.ArrayList
import kotlin.jvm.internal.Lambda

class ResultHandler(
    val kind: Int,
    val owner: Any,
    val argument: Any
) : Lambda<Any>(1), Function1<Any?, Any> {

    override fun invoke(result: Any?): Any {
        when (kind) {
            0 -> {
                val list = result as List<*>
                val viewModel = owner as IssueViewModel

                val state = viewModel.state
                val service = state.fixedService
                // The fixed service takes precedence. The manager's active service is used only
                // when it is null.
                val currentCid =
                    MediaUrls.thumbnailUrls(service ?: viewModel.serviceManager.activeService).blockingGet() as String
                viewModel.currentCid = currentCid
                // An empty list sets the selection to null and skips every update below.
                val firstIssue = if (list.isEmpty()) {
                    null
                } else {
                    list[0] as Publication
                }
                state.mSelectedNewspaper = firstIssue

                if (firstIssue != null) {
                    state.alternate = firstIssue
                    val issueState = state.newspaperInfo
                    // The first issue's date is selected only when no date is chosen yet and the
                    // issue has lastUpdated.
                    if (issueState.selectedDate == null && firstIssue.lastUpdated != null) {
                        viewModel.selectIssue(IssueDateInfo(firstIssue))
                    }

                    // For supplement-only issues, the alternate becomes the first publication
                    // matching the argument filter with its cid set to the parent. It is null when
                    // nothing matches. The filter object is changed in place.
                    if (state.mSelectedNewspaper.isSupplementOnly) {
                        val parentCid = state.mSelectedNewspaper.parentCid
                        val filter = argument as NewspaperFilter
                        filter.cid = parentCid
                        val parents = viewModel.newspaperAdapter.getNewspapers(filter, null)
                        state.alternate = if (parents.isNotEmpty()) parents[0] as Publication else null
                    }

                    OrderHelper.updateIssueState(state.mSelectedNewspaper, state.fixedService, state.mirovikList, issueState)
                }
                return Unit
            }

            else -> {
                val element = result as JsonElement
                val presenter = owner as PagesPresenter
                val data = element.asJsonObject
                // Pages is the page count. A count of 0 or less makes 1..pages empty and posts an
                // empty page list.
                val pages = data.get("Pages").asInt

                val service = ServiceProvider.currentService()
                // With no current service the cid is null. TextUtils.isEmpty then treats it as
                // empty and nothing is posted.
                val cid: String? = if (service != null) {
                    MediaUrls.thumbnailUrls(service).blockingGet() as String
                } else {
                    null
                }

                // Because the cid is non-empty inside this block, the later cid!! always succeeds.
                if (!TextUtils.isEmpty(cid)) {
                    val pageArgs = ArrayList<Any>()

                    for (page in 1..pages) {
                        val issueKey = argument as String

                        // The key holds a 4-character part followed by an 8-character part.
                        val issueCid = issueKey.substring(0, 4)
                        val pageNumber = page
                        // Characters 4 to 11 form the date part. A key shorter than 12 characters
                        // throws StringIndexOutOfBoundsException.
                        val issueDate = issueKey.substring(4, 12)
                        // Every page uses the same Layout.LayoutVersion value.
                        val layoutVersion = data.get("Layout").asJsonObject.get("LayoutVersion").asInt
                        // The width is 140 dp converted to pixels, then snapped by
                        // SizeSteps.snapLarge.
                        val width =
                            SizeSteps.snapLarge(FeedViewHolderFactory.dpToPx(140))
                        val params =
                            PageImageUrls.Parameters(issueCid, pageNumber, null, issueDate, layoutVersion, null, width, null, null)
                        pageArgs.add(presenter.urlBuilder.buildUrl(cid!!, params))
                    }

                    // Reading direction comes from Newspaper.IsRightToLeft.
                    val isRTL = element.asJsonObject.get("Newspaper")
                        .asJsonObject.get("IsRightToLeft").asBoolean

                    val pageInfo = PagesState.Loaded(pageArgs, isRTL)
                    val pagesView = presenter.pagesView as PagesView
                    // View.post runs setPages on the UI thread, whichever thread built the list.
                    pagesView.post { pagesView.setPages(pageInfo) }
                }

                return Unit
            }
        }
    }

}
