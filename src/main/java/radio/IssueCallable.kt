/*
 * Builds an IssueNavigator from a locally available issue, for use as a Callable run off the
 * caller's thread. It loads the issue layout if it is absent and records the size of every page.
 * It then groups the articles of pages that have any into sections keyed by section name, in
 * first-seen order. It fails when no section results.
 */
package radio

import com.evsanor.dravino.android.core.Service
import app.social.ConfigLoader
import app.download.Issue
import app.layout4.IssueLayout
import app.issue.ArticleItem
import app.issue.IssueNavigator
import app.issue.PageSize
import app.issue.Section2
import java.util.LinkedHashMap
import java.util.concurrent.Callable

class IssueCallable(
    private val service: Service?,
    private val issue: Issue?
) : Callable<IssueNavigator> {

    override fun call(): IssueNavigator {
        val issue = this.issue
        val service = this.service
        issue?.apply {
            // The layout is loaded once and kept on the issue, so later calls reuse it.
            if (layoutHolder == null)
                layoutHolder = IssueLayout.load(this)
        }
        return IssueNavigator().apply {
            issueTitle = issue?.title
            issueKey = issue?.issueId
            this.service = service
            pageImageUrl = ""
            val sectionsMap = LinkedHashMap<String, Section2>()
            issue?.layoutHolder
                ?.getOrderedPages(false)
                ?.let { pages ->
                    val availablePages = pages.filter { !it.articles.isNullOrEmpty() }
                    pages.forEach { page ->
                        val size = page.bounds
                        pageViews.put(page.index, PageSize(page.index.toString(), page.label, size.width, size.height))
                    }
                    availablePages.forEach { page ->
                        val section = sectionsMap[page.section]
                        val articles = page.articles.map {
                            // Each article gets the token of the current ConfigLoader value, or
                            // null when that value is null.
                            ArticleItem((ConfigLoader.getInstanceSubject().getValue() as ConfigLoader?)?.token, it).apply { sectionName = section?.name ?: page.section }
                        }.toCollection(ArrayList())
                        if (articles.size > 0) {
                            // A later page with the same section name appends its articles to the
                            // existing section, so sections keep the order of their first page.
                            if (section == null)
                                sectionsMap[page.section] = Section2(page.section, articles)
                            else
                                section.pages.addAll(articles)
                        }
                    }
                }
            sections.addAll(sectionsMap.values)
            // This is also reached when the issue or its layout is null, so the Single fails
            // rather than emitting an empty navigator.
            if (sections.isEmpty()) throw RuntimeException("No data")

        }
    }
}
