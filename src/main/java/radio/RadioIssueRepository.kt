/*
 * Loads IssueNavigator instances for radio playback and caches them by cid. loadIssue builds a
 * navigator from a local issue through IssueCallable and stores it via CidCacheWriter.
 * loadRadioIssue requests "get-newspaper-radio" from the network and parses the XML reply into
 * pages and sections. It then checks that articles exist and caches the result. Both methods check
 * the shared issueCache first and return a cached navigator without further work.
 */
package radio

import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.radio.net.NoArticlesForRadioException
import app.wrapper.NewspaperHolder
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import app.download.Issue
import app.request2.NetworkClient
import app.issue.ArticleItem
import app.issue.IssueNavigator
import app.issue.PageSize
import app.issue.Section2
import app.dq.ActivationRequest
import app.dq.ErrorResult as Error
import app.dq.SuccessResult as Success
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale

class RadioIssueRepository(
    val api: NetworkClient,
    val localStore: NewspaperHolder
) {

    /**
     * Only get and put are synchronized, because the cache is written from computation threads and
     * read by callers; no other map operation is overridden.
     */
    val issueCache: LinkedHashMap<String?, IssueNavigator> = object : LinkedHashMap<String?, IssueNavigator>() {
        @Synchronized
        override fun get(key: String?): IssueNavigator? = super.get(key)

        @Synchronized
        override fun put(key: String?, value: IssueNavigator): IssueNavigator? = super.put(key, value)
    }

    fun loadIssue(service: Service?, issue: Issue?): Single<IssueNavigator> {
        // The cache key is the issue cid; a null issue looks up the null key.
        return if (issueCache[issue?.cid] != null)
            // The early return skips building entirely, so a cached navigator is never refreshed.
            return Single
                .just(issueCache[issue?.cid] as IssueNavigator)
                .bindIoToMain()
        else
            Single
                .fromCallable(IssueCallable(service, issue))
                .subscribeOn(Schedulers.computation())
                .doOnSuccess(CidCacheWriter(issue, this))
                .bindIoToMain()
    }

    fun loadRadioIssue(cid: String?, date: Date?, service: Service?): Single<IssueNavigator> {
        return if (issueCache[cid] != null)
            return Single
                .just(issueCache[cid] as IssueNavigator)
                .bindIoToMain()
            else {
                // With a null date the request body is empty; otherwise cid and date are wrapped
                // in tags, with the date formatted as yyyy-MM-dd under Locale.US so that digits
                // stay ASCII whatever the device locale.
                NetworkClient.fetch(api,
                    ActivationRequest(
                        service?.toSyncInfo(),
                        "get-newspaper-radio",
                        if (date == null)
                            ""
                        else
                            String.format(
                                "<cid>%s</cid><issueDate>%s</issueDate>",
                                cid,
                                SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)
                            )
                    )
                )
                    .map { response ->
                        val result = response.response
                        // Only a success with both cid and date is parsed; the else branch casts
                        // the result to an error and throws its exception, failing the Single.
                        if (result is Success && cid != null && date != null) {
                            val xml = result.xml

                            // The publication is looked up by cid in the local newspaper and
                            // attached to each article.
                            val publication = localStore.newspaper.findPublication(null, cid)

                            val issueNavigator = IssueNavigator().apply {

                                val issue = xml.getChild("issue")

                                this.service = service

                                // These attributes are parsed with toInt, so a missing or
                                // non-numeric value throws and fails the Single.
                                freePlayDuration = issue.getAttribute("free-play-duration").toInt()
                                freeArticles = issue.getAttribute("free-articles").toInt()
                                // Only the value "1" disables voting.
                                voteDisabled = issue.getAttribute("vote-disabled") == "1"

                                // The appended "&height=%s&page=%s" leaves two format
                                // placeholders, for height and page in that order.
                                pageImageUrl = xml.getChild("page-image-url").value + "&height=%s&page=%s"

                                // pageViews is keyed by the numeric page-number, while PageSize
                                // keeps the number as text.
                                xml.getChild("pages")
                                    .children
                                    .forEach { node ->
                                        pageViews.put(
                                            node.getAttribute("page-number").toInt(),
                                            PageSize(
                                                number = node.getAttribute("page-number"),
                                                name = node.getAttribute("page-name"),
                                                width = node.getAttribute("page-width").toInt(),
                                                height = node.getAttribute("page-height").toInt()
                                            )
                                        )
                                    }

                                xml.getChild("sections")
                                    .children
                                    .forEach { node ->
                                        val articles = node.getChild("articles").children.mapTo(ArrayList()) {
                                            ArticleItem(
                                                node = it,
                                                publication = publication,
                                                date = date
                                            )
                                        }
                                        val section = Section2(node.getAttribute("name"), articles)
                                        // Sections without articles are dropped.
                                        if (articles.isNotEmpty())
                                            sections.add(section)
                                    }
                            }

                            issueNavigator
                        } else {
                            throw (result as Error).exception
                        }
                    }
                    .observeOn(Schedulers.computation())
                    .doOnSuccess { issueNavigator ->
                        val articlesCount =
                            issueNavigator.sections.fold(0) { count, it -> count + it.pages.size }
                        if (articlesCount == 0)
                            throw NoArticlesForRadioException()

                        // Only a non-null cid is cached.
                        cid?.let {
                            issueCache[it] = issueNavigator
                        }
                    }
                    .bindIoToMain()
            }
        }

}
