/*
 * Adapts one untyped delegate object to several callback interfaces at once, casting it on each
 * call to the type that call needs. List-view events go to it as a ListView2, upload completions
 * go to it as a MeasurementService, transcoding treats it as Resources, segment URIs return it as
 * a SegmentUri, and tag queries read their page size from it as a CollectionManager. The
 * segment-index methods ignore the delegate and describe a fixed layout of one segment, numbered
 * 0, starting at time 0 and lasting the whole period. Which methods work depends on the delegate
 * passed in, and a delegate of the wrong type fails with a ClassCastException only when an
 * affected method is called.
 */
package app.reading

import app.social.IssueFilter as ActionMenu
import app.social.Comment as ArticleAction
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
import com.bumptech.glide.load.Options as LoadOptions
import functions.MappingFunction
import paging.CollectionManager
import operators.MappedObservable as Observable
import segments.SegmentIndex
import segments.SegmentIndex.SegmentUri
import transcode.Transcoder

/**
 * No typed references are stored; each method casts the delegate when called, so one instance can
 * fill every role its delegate supports.
 */
class LruCache2(@JvmField val delegate: Any) : SegmentIndex, ListView2, Transcoder, UploadCallback {

    constructor() : this(SparseArray<Any>())

    override fun onOpen(article: Article) {
        (delegate as ListView2).onOpen(article)
    }

    override fun onOpenSection(article: Article?, action: ArticleAction?) {
        (delegate as ListView2).onOpenSection(article, action)
    }

    override fun showNewspaperInfo(newspaperInfo: NewspaperInfo) {
        (delegate as ListView2).showNewspaperInfo(newspaperInfo)
    }

    override fun onViewAction(menu: ActionMenu?, anchor: View) {
        (delegate as ListView2).onViewAction(menu, anchor)
    }

    override fun onSelect(article: Article) {
        (delegate as ListView2).onSelect(article)
    }

    override fun getSegmentTime(segment: Long): Long {
        // Segment 0 is the only segment, so its start time is 0 whatever number is passed.
        return 0L
    }

    override fun showHomeFeed(section: HomeFeedSection) {
        (delegate as ListView2).showHomeFeed(section)
    }

    override fun onDelete(article: Article?) {
        (delegate as ListView2).onDelete(article)
    }

    override fun getSegmentDuration(segment: Long, periodDuration: Long): Long {
        // With a single segment, its duration is the whole period; for example, a period of 30000
        // gives 30000 for segment 0.
        return periodDuration
    }

    override fun getSegmentNumber(time: Long, periodDuration: Long): Long {
        // Every time maps to segment 0, matching the single segment reported by getSegmentCount.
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
        // The segment number is ignored, and the delegate itself serves as the URI of the single
        // segment.
        return delegate as SegmentUri
    }

    override fun getFirstAvailableSegment(periodDuration: Long, now: Long): Long {
        return 0L
    }

    override fun onDownload(article: Article) {
        (delegate as ListView2).onDownload(article)
    }

    override fun getSegmentCount(periodDuration: Long): Long {
        // Together with getFirstSegment returning 0 and getAvailableSegmentCount returning 1, this
        // leaves 0 as the only valid segment index.
        return 1L
    }

    /**
     * Passes all five arguments unchanged to the delegate's onUploadComplete.
     */
    override fun onComplete(name: String?, status: Int, error: Throwable?, response: ByteArray?, headers: Map<*, *>?) {
        (delegate as MeasurementService).onUploadComplete(name, status, error, response, headers)
    }

    override fun transcode(resource: AuthorizationViewModel?, options: LoadOptions?): AuthorizationViewModel? {
        // A null resource returns null without touching the delegate; otherwise the delegate must
        // be Resources, and the resource is wrapped in a LazyDrawableResource.
        return if (resource == null) null else LazyDrawableResource(delegate as Resources, resource)
    }

    override fun isExplicit(): Boolean {
        return true
    }

    override fun getFirstSegment(): Long {
        return 0L
    }

    override fun setLoading(expanded: Boolean) {
        (delegate as ListView2).setLoading(expanded)
    }

    override fun showMessage(url: String?, article: Article?) {
        (delegate as ListView2).showMessage(url, article)
    }

    override fun dismiss() {
        (delegate as ListView2).dismiss()
    }

    override fun showMenu(mArticle: Article, view: View?) {
        (delegate as ListView2).showMenu(mArticle, view)
    }

    override fun getAvailableSegmentCount(periodDuration: Long, now: Long): Long {
        return 1L
    }

    /**
     * Builds a tag-search request from the caller's query and offset, executes it, and returns an
     * Observable over the call with a mapping callback built from this instance.
     */
    fun queryTags(service: Service, query: String, offset: Int): Observable<*, *> {
        val request = RestRequest(service, "personalization/v1/tags/search")
        request.addQueryParam("query", query)
        request.addQueryParam("offset", offset.toString())
        // Requires the delegate to be a CollectionManager; the limit is read on each call, so a
        // change to it applies to the next query.
        request.addQueryParam("limit", (delegate as CollectionManager).limit.toString())
        val call = request.execute()
        val mapper = r_2(this, 4)
        val callback = MappingFunction(13, mapper)
        return Observable<com.google.gson.JsonElement, Any?>(call, callback)
    }
}
