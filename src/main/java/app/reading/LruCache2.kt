package app.reading

import actions.ActionMenu
import actions.ArticleAction
import android.content.res.Resources
import android.util.SparseArray
import android.view.View
import androidx.activity.r_2
import app.fontsettings.ListView2
import app.layout4.Article
import app.measurement.MeasurementService
import app.measurement.UploadCallback
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.net.RestRequest
import com.evsanor.dravino.android.mylibrary.NewspaperInfo
import com.evsanor.dravino.android.reading.nativeflow.model.HomeFeedSection
import drawable.LazyDrawableResource
import image.AuthorizationViewModel
import load.LoadOptions
import mapping.MappingFunction
import paging.CollectionManager
import reactive.Observable
import segments.SegmentIndex
import transcode.Transcoder

/**
 * Every method casts delegate to the type its call needs; a delegate of any other type throws
 * ClassCastException at that call.
 */
class LruCache2(@JvmField val delegate: Any) : SegmentIndex, ListView2, Transcoder, UploadCallback {

    constructor() : this(SparseArray<Any>())

    override fun openArticle(article: Article) {
        (delegate as ListView2).openArticle(article)
    }

    override fun onArticleAction(article: Article?, action: ArticleAction?) {
        (delegate as ListView2).onArticleAction(article, action)
    }

    override fun openNewspaper(newspaperInfo: NewspaperInfo) {
        (delegate as ListView2).openNewspaper(newspaperInfo)
    }

    override fun showMenu(menu: ActionMenu?, anchor: View) {
        (delegate as ListView2).showMenu(menu, anchor)
    }

    override fun shareArticle(article: Article) {
        (delegate as ListView2).shareArticle(article)
    }

    /**
     * The segment methods describe exactly one segment, numbered 0, that spans the whole period.
     */
    override fun getSegmentTime(segment: Long): Long {
        return 0L
    }

    override fun openSection(section: HomeFeedSection) {
        (delegate as ListView2).openSection(section)
    }

    override fun bookmarkArticle(article: Article?) {
        (delegate as ListView2).bookmarkArticle(article)
    }

    override fun getSegmentDuration(segment: Long, periodDuration: Long): Long {
        // The single segment lasts the full period: periodDuration 6000 gives 6000.
        return periodDuration
    }

    override fun getSegmentNumber(time: Long, periodDuration: Long): Long {
        // Any time maps to segment 0, whatever the period.
        return 0L
    }

    override fun refresh() {
        (delegate as ListView2).refresh()
    }

    override fun getNextSegmentAvailableTime(periodDuration: Long, now: Long): Long {
        // sentinel for an unset time
        return -9223372036854775807L
    }

    override fun getSegmentUri(segment: Long): SegmentUri {
        // The segment number is ignored, so every segment gets the same delegate.
        return delegate as SegmentUri
    }

    override fun getFirstAvailableSegment(periodDuration: Long, now: Long): Long {
        return 0L
    }

    override fun translateArticle(article: Article) {
        (delegate as ListView2).translateArticle(article)
    }

    override fun getSegmentCount(periodDuration: Long): Long {
        // One segment per period, matching getAvailableSegmentCount.
        return 1L
    }

    /**
     * All five arguments are forwarded unchanged, nulls included.
     */
    override fun onComplete(name: String?, status: Int, error: Throwable?, response: ByteArray?, headers: Map<*, *>?) {
        (delegate as MeasurementService).onUploadComplete(name, status, error, response, headers)
    }

    override fun transcode(resource: AuthorizationViewModel?, options: LoadOptions?): AuthorizationViewModel? {
        // A null resource yields null; otherwise the wrapper reads from delegate as Resources, and
        // options are ignored.
        return if (resource == null) null else LazyDrawableResource(delegate as Resources, resource)
    }

    override fun isExplicit(): Boolean {
        return true
    }

    override fun getFirstSegment(): Long {
        return 0L
    }

    override fun setExpanded(expanded: Boolean) {
        (delegate as ListView2).setExpanded(expanded)
    }

    override fun openUrl(url: String?, article: Article?) {
        (delegate as ListView2).openUrl(url, article)
    }

    override fun dismiss() {
        (delegate as ListView2).dismiss()
    }

    override fun showArticleMenu(mArticle: Article, view: View?) {
        (delegate as ListView2).showArticleMenu(mArticle, view)
    }

    override fun getAvailableSegmentCount(periodDuration: Long, now: Long): Long {
        return 1L
    }

    fun queryTags(service: Service, query: String, offset: Int): Observable<*> {
        val request = RestRequest(service, "personalization/v1/tags/search")
        request.addQueryParam("query", query)
        request.addQueryParam("offset", offset.toString())
        // Page size is the delegate's limit; query and offset are sent as given.
        request.addQueryParam("limit", (delegate as CollectionManager).limit.toString())
        val call = request.execute()
        val mapper = r_2(this, 4)
        val callback = MappingFunction(13, mapper)
        return Observable<Any?>(call, callback)
    }
}
