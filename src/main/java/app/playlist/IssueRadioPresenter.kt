/*
 * Drives radio playback through one issue. The constructor picks a repository source, and when it
 * emits, the presenter stores the IssueNavigator, optionally seeks to a requested article or page,
 * marks itself loaded and pushes the navigator to listeners. The navigation overrides move the
 * navigator's section and page cursor, where sectionCount and getPageCount(section) are the last
 * valid indexes. Each move ends in loadPage with an ArticleChangedEvent that carries the new
 * current page and a worker chosen by direction. release writes the cursor and the opened-page
 * references to the newspaper_radio table.
 */
package app.playlist

import android.content.ContentValues
import android.text.TextUtils
import app.DraviNoApp
import app.download.Issue
import app.events.ArticleChangedEvent
import app.events.CleanupWorkG
import app.events.FlagWorkC
import app.events.RetryWorkD
import app.events.ScheduleWorkH
import app.events.SyncWorkE
import app.events.UploadWorkF
import app.issue.ArticleItem
import app.issue.IssueNavigator
import app.issue.RadioPreconditions
import app.issue.Section2
import com.evsanor.dravino.android.core.Service
import logging.Logger
import radio.RadioIssueRepository
import database.ReadingStateDatabase
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

internal class IssueRadioPresenter(private val publication: Issue?, private val service: Service?, repository:
RadioIssueRepository, private val title: String?, private val issueId: String?, private val issueDate: Date?,
                                   private val target: RadioPreconditions?) : BaseThumbnailPresenter()
{
    //region Fields
    private lateinit var issue: IssueNavigator
    /**
     * Set only after the first successful emission, because the lateinit navigator is absent until
     * then and holds an empty IssueNavigator after an error.
     */
    private val loaded = AtomicBoolean(false)
    //endregion

    init {
        // isEmpty() is true only when radio is available and a publication is given, so that case
        // loads by publication; otherwise the issue is looked up by issueId and issueDate.
        val source = if (isEmpty()) repository.loadIssue(service, publication)
        else repository.loadRadioIssue(issueId, issueDate, service)

        disposables.add(source.subscribe({
           issue = it
           issue.service = service
           // issueDate receives the language of the newspaper found by the publication cid, or the
           // publication's expungeName when that lookup yields no language; getTitle later shows
           // this value.
           issue.issueDate = DraviNoApp.getExistingInstance().newspaperDao.findNewspaper(null,
                   publication?.cid.orEmpty())?.language ?: publication?.expungeName
           loaded.set(true)

           //region Jump to page
           if (target != null && !TextUtils.isEmpty(target.jumpToArticle))
           {
               target.jumpToArticle?.let { key ->
                  issue.let {
                      // Bounds are inclusive because sectionCount and getPageCount(section) are
                      // last indexes, so a sectionCount of 2 scans sections 0, 1 and 2.
                      val tocLength = it.sectionCount + 1
                      for (sectionInd in 0 until tocLength)
                      {
                          val length = it.getPageCount(sectionInd) + 1
                          for (i in 0 until length)
                          {
                              val item = it.getPage(sectionInd, i)
                              // A key matches any of four identifiers, ignoring case, and the
                              // first match in section order wins.
                              if (key.equals(item?.regionId, ignoreCase = true) ||
                                      key.equals(item?.articleKey, ignoreCase = true) ||
                                      key.equals(item?.articleIdLong, ignoreCase = true) ||
                                      key.equals(item?.articleId, ignoreCase = true))
                              {
                                  it.sectionIndex = sectionInd
                                  it.pageIndex = i
                                  // Leaves the issue.let lambda, which ends both loops; with no
                                  // match the cursor keeps whatever the repository set.
                                  return@let
                              }
                          }
                      }
                  }
               }
           }
           else if (target != null && target.jumpToPage > 0)
           {
               target.jumpToPage?.let {
                   page ->
                  issue.let {
                      val tocLength = it.sectionCount + 1
                      for (sectionInd in 0 until tocLength)
                      {
                          val length = it.getPageCount(sectionInd) + 1
                          for (i in 0 until length)
                          {
                              val item = it.getPage(sectionInd, i)
                              // Matches on the page's pageNumber rather than on its index, and
                              // null slots are skipped.
                              if (item != null && item.pageNumber == page)
                              {
                                  it.sectionIndex = sectionInd
                                  it.pageIndex = i
                                  return@let
                              }
                          }
                      }
                  }
               }
           }
           //endregion

           when(publication)
           {
              null ->
                  String.format("%1\$s (%2\$s)",
                          DraviNoApp.getExistingInstance().newspaperDao
                                  .findNewspaper(null, issueId)?.title,
                          SimpleDateFormat("dd MMM yyyy", Locale.US).format(issueDate))

              else -> String.format("%1\$s (%2\$s)",
                      publication.title,
                      SimpleDateFormat("dd MMM yyyy", Locale.US).format(issueDate))
           }
           // Subscribers receive the navigator only after loading and any seek, so they start at
           // the jumped position.
           listeners.onNext(issue)
        }, {
            error ->
                issue = IssueNavigator()
                listeners.onError(error)
        }))
    }

    //region Inherited members
    override fun getPageCount(): Int = issue.pageIndex

    override fun getColumnCount(): Int = issue.sectionIndex

    /**
     * An explicit title wins; before loading, the fallback is an empty string.
     */
    override fun getTitle(): String = title ?: if (loaded.get()) issue.issueDate else ""

    override fun getItems(columnInd: Int): List<ArticleItem>? =
            issue.sections[columnInd]?.pages

    override fun getSections(): List<Section2>? = if (loaded.get()) issue.sections else null

    override fun setPosition(columnInd: Int)
    {
        // Already at the first page of that section, so there is nothing to reload.
        if (columnInd == issue.sectionIndex && issue.pageIndex == 0) return
        // Forward jumps carry RetryWorkD; backward jumps and returns to the start of the current
        // section carry CleanupWorkG.
        val worker = if (columnInd > issue.sectionIndex) RetryWorkD.instance else CleanupWorkG.instance

        issue.pageIndex = 0
        issue.sectionIndex = columnInd
        loadPage(ArticleChangedEvent(issue.currentPage, worker))
    }

    override fun isEmpty(): Boolean =
            DraviNoApp.getExistingInstance().userSettings.isRadioAvailable && publication != null

    override fun clear()
    {
        // Resends the current page with ScheduleWorkH without moving the cursor.
        loadPage(ArticleChangedEvent(issue.currentPage, ScheduleWorkH.instance))
    }

    override fun refresh()
    {
        advance(true)
    }

    override fun onStart()
    {
        // At the last page of the last section there is nothing to advance to, so the current page
        // is resent with SyncWorkE instead.
        if (issue.sectionIndex == issue.sectionCount &&
                issue.pageIndex == issue.getPageCount(issue.sectionIndex))
            loadPage(ArticleChangedEvent(issue.currentPage, SyncWorkE.instance))
        else advance(false)
    }

    override fun onStop()
    {
        if (!this::issue.isInitialized) return
        with(issue) {
            // Jumps to the first page of the next section and does nothing on the last section.
            if (sectionIndex != sectionCount)
            {
                pageIndex = 0
                sectionIndex += 1
                loadPage(ArticleChangedEvent(currentPage, RetryWorkD.instance))
            }
        }
    }

    override fun onPause()
    {
        if (!this::issue.isInitialized) return
        with(issue) {
            // Already at the very first page, so no earlier page exists.
            if (sectionIndex == 0 && pageIndex == 0) return
            when(pageIndex)
            {
                0 -> {
                    // The prefix decrement moves to the previous section first, so the count read
                    // is that section's last index; for example, section 2 page 0 becomes section
                    // 1 at page getPageCount(1).
                    pageIndex = getPageCount(--sectionIndex)
                }
                else -> pageIndex --
            }

            loadPage(ArticleChangedEvent(currentPage, UploadWorkF.instance))
        }
    }

    override fun onResume()
    {
        // Goes to the first page of the previous section, and does nothing before loading or on
        // section 0.
        if (!loaded.get() || issue.sectionIndex == 0) return
        with(issue) {
            pageIndex = 0
            sectionIndex -= 1
            loadPage(ArticleChangedEvent(currentPage, CleanupWorkG.instance))
        }
    }

    override fun release()
    {
        if (!this::issue.isInitialized) return
        with(issue)
        {
            // Inside with(issue) this is the navigator's service; without one, nothing is saved.
            val service = service ?: return
            val serviceId = service.id
            // The cursor's row count chooses between update and insert, and a null cursor skips
            // saving.
            val cursor = ReadingStateDatabase.openCursor(serviceId, this) ?: return

            val refs = pageRefs
            when
            {
                cursor.count > 0 ->
                {
                    val values = ContentValues()
                    with(values) {
                        put("current_article", pageIndex)
                        put("current_section", sectionIndex)
                        put("opened_articles", refs.toString())
                    }

                    val database = DraviNoApp.getExistingInstance().databaseHelper.writableDatabase
                    try
                    {
                        // Updates the row keyed by service id and issueKey with the current
                        // section, page and opened-page references.
                        database?.update("newspaper_radio",
                                values,
                                "SERVICE_ID=? AND ISSUE_ID=?",
                                arrayOf("$serviceId", issueKey))
                    }
                    catch (ex: Exception)
                    {
                        // Write failures are logged and not rethrown, so the cursor below still
                        // gets closed.
                        Logger.logException(ex)
                    }
                }

                else ->
                {
                    val values = ContentValues()
                    with(values) {
                        put("service_id", serviceId)
                        put("issue_id", issueKey)
                        put("current_article", pageIndex)
                        put("current_section", sectionIndex)
                        put("opened_articles", refs.toString())
                    }

                    val database = DraviNoApp.getExistingInstance().databaseHelper.writableDatabase
                    try
                    {
                        // On the first save for this issue, the row is created together with its
                        // keys.
                        database?.insert("newspaper_radio",
                                null,
                                values)
                    }
                    catch (ex: Exception)
                    {
                        Logger.logException(ex)
                    }
                }
            }
            cursor.close()
        }
    }
    //endregion

    //region Code
    private fun advance(stopped: Boolean)
    {
        // && binds tighter than ||, so this returns before loading or at the last page of the last
        // section.
        if (!loaded.get() || issue.sectionIndex == issue.sectionCount &&
                issue.pageIndex == issue.getPageCount(issue.sectionIndex))
            return

        when (issue.pageIndex)
        {
            //go to next section
            issue.getPageCount(issue.sectionIndex) ->
            {
                issue.pageIndex = 0
                issue.sectionIndex ++
            }

            else -> issue.pageIndex ++
        }

        loadPage(ArticleChangedEvent(issue.currentPage, FlagWorkC.instance))
    }
    //endregion

}
