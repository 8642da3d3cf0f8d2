/*
 * Builds Glide bitmap requests for a publication's cover image. findService picks a service that
 * has a non-empty media host, buildQueryString encodes the publication's fields, and
 * ImageRequestInfo joins the two into the load target. The three loaders differ only in the Glide
 * context they use; loadThumbnail may also attach a preview request built from a clone. A
 * publication can be supplied directly or filled in from a NewspaperInfo.
 */
package app.bitmap

import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import app.DraviNoApp
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.mylibrary.NewspaperInfo
import imaging.ImageRequestInfo
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import app.api.MediaUrls
import app.layout.MultiHandler

open class ThumbnailRequest : BaseImageRequest {

    val newspaper: Publication

    constructor(newspaper: Publication) : super() {
        // Every request built from either constructor is marked cacheable.
        isCacheable = true
        this.newspaper = newspaper
    }

    /**
     * Copies title to cid and date to issueDate; itemId is taken from the current service and left
     * as Publication() set it when there is none.
     */
    constructor(originalNewspaper: NewspaperInfo) : this(Publication()) {
        newspaper.apply {
            cid = originalNewspaper.title
            issueDate = originalNewspaper.date
            val service = MultiHandler.currentService()
            if (service != null) {
                itemId = service.id
            }
        }
    }

    override fun buildRequest(view: View): RequestBuilder<Bitmap> {
        val service = findService()
        val host =
            if (service != null) MediaUrls.forService(service).get() as String?
            else null

        return Glide.with(view).asBitmap().load(ImageRequestInfo.buildQueryString(host, buildQueryString()))
    }

    fun loadThumbnail(scale: Int, view: View): RequestBuilder<*> {
        val service = findService()
        val host =
            if (service != null) MediaUrls.forService(service).get() as String?
            else null
        var builder = Glide.with(view).asBitmap().load(ImageRequestInfo.buildQueryString(host, buildQueryString()))
        if (scale > 0) {
            // The preview is built on a clone so that setting its priority does not change the
            // main request's query; clone() must return a ThumbnailRequest or the cast throws.
            val preloadRequest = clone() as ThumbnailRequest
            preloadRequest.priority = scale
            val previewRequest = Glide.with(view).asBitmap().load(ImageRequestInfo.buildQueryString(host, preloadRequest.buildQueryString()))
            builder = builder.thumbnail(previewRequest)
        }
        return builder
    }

    fun loadWithActivity(activity: Activity): RequestBuilder<Bitmap> {
        val service = findService()
        val host =
            if (service != null) MediaUrls.forService(service).get() as String?
            else null
        // Uses the activity's base context rather than the activity itself as the Glide context.
        return Glide.with(activity.baseContext).asBitmap().load(ImageRequestInfo.buildQueryString(host, buildQueryString()))
    }

    /**
     * Takes two passes over the publication's services, sorted by sortWithPreferred. The first
     * pass returns a service whose id equals the itemId of the publication or of a supplement with
     * the same issueDate, provided it has a media URL. The second pass returns the first remaining
     * service with a URL, or null. Example: with services sorted as [A, B] and itemId equal to B's
     * id, B wins if it has a URL, even though A comes first. If issueDate is null, every service
     * goes to the second pass.
     */
    fun findService(): Service? {
        val serviceManager = DraviNoApp.getInstance().getServiceManager()
        val publications = newspaper
        val list: MutableList<Service> = ArrayList(publications.getServices() as Collection<Service>)
        // The list is sorted in place, so the second pass follows the same order.
        serviceManager.sortWithPreferred(null, list)
        val coolServices: MutableList<Service?> = ArrayList()
        outer@ for (service in list) {
            val it = publications.issueDate
            if (it != null && service != null) {
                val whole: MutableList<Publication> = ArrayList()
                whole.add(publications)
                val supplements = publications.supplements
                // A null or empty supplement list leaves only the main publication to match
                // against.
                if (!(supplements == null || supplements.isEmpty())) {
                    whole.addAll(publications.supplements)
                }
                for (whole2 in whole) {
                    if (it == whole2.issueDate && service.id == whole2.itemId) {
                        val url = MediaUrls.forService(service).get() as CharSequence?
                        if (!TextUtils.isEmpty(url)) {
                            return service
                        }
                        // a matching service without a URL is not tried again below
                        continue@outer
                    }
                }
            }
            coolServices.add(service)
        }
        for (coolService in coolServices) {
            val url2 = MediaUrls.forService(coolService).get() as CharSequence?
            if (!TextUtils.isEmpty(url2)) {
                return coolService
            }
        }
        return null
    }

    /**
     * Example: cid "abc", no issue date, version 3, empty expungeVersion and priority 0 give
     * "?cid=abc&page=1&v=3". A date is written as yyyyMMdd in the US locale, so its digits do not
     * depend on the device language.
     */
    fun buildQueryString(): String {
        val publications = newspaper
        val date = publications.issueDate
        val stringBuilder = StringBuilder("?cid=" + publications.cid)
        stringBuilder.append("&page=1")
        if (date != null) {
            stringBuilder.append("&date=")
            stringBuilder.append(SimpleDateFormat("yyyyMMdd", Locale.US).format(date))
        }
        stringBuilder.append("&v=")
        stringBuilder.append(publications.version)
        if (!TextUtils.isEmpty(publications.expungeVersion)) {
            stringBuilder.append("&ver=")
            stringBuilder.append(publications.expungeVersion)
        }
        // The width parameter is only added for a positive priority, with the value taken from
        // ImageLoaderManager.sizeFor.
        if (priority > 0) {
            stringBuilder.append("&width=")
            stringBuilder.append(if (priority > 0) ImageLoaderManager.sizeFor(priority) else Int.MIN_VALUE)
        }
        return stringBuilder.toString()
    }
}
