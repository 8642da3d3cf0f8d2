/*
 * Shows a bookmarked page set in the feed, with its publication's title and masthead logo above
 * the page thumbnails. bind looks up the publication in the local newspaper table by the page
 * set's label. If that record has a masthead, the logo URL is built at once and showPageSet
 * renders the row. Otherwise the page set is requested from the service, and the Newspaper object
 * in the response supplies the name, the reading direction and the mastheads. On failure the row
 * is shown without a title or logo. The pending subscription is kept in disposables, and the
 * parameterless bind() clears it together with the Glide load on the single page view.
 */
package app.articles.preview

import app.account.MultiActionClickListener
import android.view.View
import android.widget.TextView
import app.api.PagesetRequests
import app.DraviNoApp
import app.article.popup.OpenSource
import app.callbacks.LambdaAdapter
import ch.laregione.app.R
import com.google.gson.JsonObject
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.reading.nativeflow.views.PageSetView
import app.account3.FunctionConsumer
import app.db.tables.NewspaperDao
import app.di.AztecWriter
import app.feed.FeedViewHolderFactory
import app.feed.items.ArticleItem
import app.feed.items.FeedItem
import app.fontsettings.ListView2
import app.homefeed.BookmarkEventHandler
import app.homefeed.PigeonCallbackB
import app.images.GlideCleaner
import json.JsonUtils
import app.layout3.SplashClickListener
import logging.Logger
import observers.ResultSubscriber
import app.pdfcache.PdfDocumentController
import s00.a_2 as DisposableGroup
import app.reading.layout.PageChooser
import io.reactivex.android.schedulers.AndroidSchedulers as MainScheduler
import app.rx.single.MappedObservable
import app.social.ConfigLoader
import app.social.FilterState
import app.social.IssueMetadata

class PageSetViewHolder(v: View) : BaseFeedViewHolder<FeedItem>(v) {
    /**
     * Set on each full bind. The network request below is built from the bind parameter, not from
     * this field.
     */
    var service: Service? = null
    /**
     * Holds the subscription for the pending page set request so that the parameterless bind() can
     * clear it.
     */
    val disposables = DisposableGroup()
    val titleView: TextView = v.findViewById(R.id.status)
    val pagesAmountView: TextView = v.findViewById(R.id.tv_pages_amount)
    val dateView: TextView = v.findViewById(R.id.tv_date)
    val pageSetView: PageSetView = v.findViewById(R.id.pages_frame)
    val contextMenuView: View = v.findViewById(R.id.image_contextMenu)
    /**
     * Clears the Glide image on the single page view and the group that holds the pending request
     * subscription.
     */
    override fun bind() {
        GlideCleaner.clear(pageSetView.getContext(), pageSetView.singlePageView)
        disposables.clear()
    }

    override fun bind(
        service: Service?,
        item: FeedItem?,
        listener: ListView2,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: PageChooser,
        mode: OpenSource
    ) {
        // The item must be an ArticleItem; a null item or any other type makes this cast throw.
        val articleItem: ArticleItem = item as ArticleItem
        this.service = service
        val newspaperDao: NewspaperDao = DraviNoApp.getExistingInstance().newspaperDao
        val pageSet = articleItem.article
        // If this lookup finds a publication with a masthead, the row is rendered immediately. A
        // missing publication or a missing masthead falls through to the network request in the
        // else branch.
        val paper: Publication? = newspaperDao.findNewspaper(null, pageSet.label)
        if (paper != null && paper.masthead != null) {
            // Logos are requested at the pixel height of the feed masthead slot, so the height
            // query parameter matches the size at which the image is drawn.
            val mastheadHeight = titleView.getContext().getResources()
                .getDimensionPixelOffset(R.dimen.feed_source_masthead_height)
            val isDarkMode = AztecWriter.isNightMode(titleView.getContext())
            val mastheadUrl: String?
            mastheadUrl = if (paper.masthead.colorImageId != null && !isDarkMode) {
                val baseUrl = (ConfigLoader.getInstanceSubject()
                    .current() as ConfigLoader).configKey
                val colorImageId: String? = paper.masthead.colorImageId
                baseUrl + colorImageId + "?encoding=png" + "&height=" + mastheadHeight
            } else if (paper.masthead.whiteImageId != null) {
                val baseUrl = (ConfigLoader.getInstanceSubject()
                    .current() as ConfigLoader).configKey
                val whiteImageId: String? = paper.masthead.whiteImageId
                baseUrl + whiteImageId + "?encoding=png" + "&height=" + mastheadHeight
            } else {
                null
            }
            showPageSet(
                pageSet,
                paper.title,
                mastheadUrl,
                paper.rightToLeft,
                listener,
                articlePreviewLayoutManager
            )
        } else {

            // No usable local record, so the page set is fetched from the service by its title and
            // rendered when the response arrives.
            val request = PagesetRequests.pagesetRequest(
                service,
                pageSet.title
            )
            // Callbacks run on the main thread because both of them update views through
            // showPageSet.
            val call = MappedObservable(request, LambdaAdapter(BookmarkEventHandler(service, 5), 24))
                .observeOn(MainScheduler.mainThread())
            // The success callback reads the Newspaper object from the response for the display
            // name, the IsRightToLeft flag and the mastheads.
            val onSuccess = PigeonCallbackB(25, { itemSetObject ->
                val filterStateJsonObject: JsonObject =
                    (itemSetObject as com.google.gson.JsonElement).getAsJsonObject().get("Newspaper").getAsJsonObject()
                val isRightToLeft: Boolean = filterStateJsonObject.get("IsRightToLeft").getAsBoolean()
                val titleName: String = filterStateJsonObject.get("Name").getAsString()
                val mastheadUrl: String?
                val mastheadHeight = titleView.getContext().getResources()
                    .getDimensionPixelOffset(R.dimen.feed_source_masthead_height)
                val isDarkMode = AztecWriter.isNightMode(titleView.getContext())
                // Dark mode prefers the white image and falls back to the color one; light mode
                // prefers color and falls back to white. Unlike the local path, dark mode here
                // still uses a color image when no white image exists.
                mastheadUrl = if (isDarkMode) {
                    val color: String? = null
                    // Both spellings of each key are passed to JsonUtils, so either capitalisation
                    // in the response can be matched.
                    val mastheads: JsonObject? = JsonUtils.getFirstJsonObject(filterStateJsonObject, "Mastheads", "mastheads")
                    if (mastheads != null) {
                        val colorImageId: String? = JsonUtils.getFirstString(
                            mastheads, null, "ColorImageId",
                            "colorImageId"
                        )
                        val whiteImageId: String? = JsonUtils.getFirstString(
                            mastheads, null, "WhiteImageId",
                            "whiteImageId"
                        )
                        if (whiteImageId != null) {
                            val baseUrl = (ConfigLoader.getInstanceSubject()
                                .current() as ConfigLoader).configKey
                            baseUrl + whiteImageId + "?encoding=png" + "&height=" + mastheadHeight
                        } else if (colorImageId != null) {
                            val baseUrl = (ConfigLoader.getInstanceSubject()
                                .current() as ConfigLoader).configKey
                            baseUrl + colorImageId + "?encoding=png" + "&height=" + mastheadHeight
                        } else {
                            color
                        }
                    } else {
                        color
                    }
                } else {
                    val color: String? = null
                    val mastheads: JsonObject? = JsonUtils.getFirstJsonObject(filterStateJsonObject, "Mastheads", "mastheads")
                    if (mastheads != null) {
                        val colorImageId: String? = JsonUtils.getFirstString(
                            mastheads, null, "ColorImageId",
                            "colorImageId"
                        )
                        val whiteImageId: String? = JsonUtils.getFirstString(
                            mastheads, null, "WhiteImageId",
                            "whiteImageId"
                        )
                        if (colorImageId != null) {
                            val baseUrl = (ConfigLoader.getInstanceSubject()
                                .current() as ConfigLoader).configKey
                            baseUrl + colorImageId + "?encoding=png" + "&height=" + mastheadHeight
                        } else if (whiteImageId != null) {
                            val baseUrl = (ConfigLoader.getInstanceSubject()
                                .current() as ConfigLoader).configKey
                            baseUrl + whiteImageId + "?encoding=png" + "&height=" + mastheadHeight
                        } else {
                            color
                        }
                    } else {
                        color
                    }
                }
                showPageSet(
                    pageSet,
                    titleName,
                    mastheadUrl,
                    isRightToLeft,
                    listener,
                    articlePreviewLayoutManager
                )
            })
            // Any failure is logged, and the page set is still shown, with a null title and logo
            // and left-to-right direction.
            val errorHandler: Function1<Throwable, Unit> =
                { throwable ->
                    Logger.instance.log(throwable)
                    showPageSet(
                        pageSet,
                        null,
                        null,
                        false,
                        listener,
                        articlePreviewLayoutManager
                    )
                }
            val subscriber = ResultSubscriber(
                onSuccess,
                FunctionConsumer(errorHandler, 1)
            )
            // The subscriber is added to disposables so that a later parameterless bind() clears
            // it along with any other pending request.
            call.subscribe(subscriber)
            disposables.add(subscriber)
        }
    }

    /**
     * Renders the row. This method is shared by the local path, the remote success path and the
     * error path. filterState.items must be a non-empty ArrayList of IssueMetadata, because the
     * items are cast to that type and items[0] is read below.
     */
    fun showPageSet(
        filterState: FilterState,
        title: String?,
        logoUrl: String?,
        rightToLeft: Boolean,
        listener: ListView2?,
        articlePreviewLayoutManager: PageChooser?
    ) {
        pageSetView.setOuterPaddingNeeded(false)
        val items = filterState.items
        pageSetView.populate(
            items as ArrayList<IssueMetadata>,
            filterState.count,
            rightToLeft,
            false,
            listener,
            articlePreviewLayoutManager
        )
        ArticleViewHelper.setTextAndLogo(titleView, title, logoUrl)
        // The singular string is used only for exactly one item. For example, 3 items pick the
        // plural string and format it with 3.
        val pagesAmount =
            if (items.size == 1) R.string.article_flow_bookmarks_page_set_page_amount else R.string.article_flow_bookmarks_page_set_pages_amount
        val pagesAmountText = pagesAmountView.getContext().getString(pagesAmount)
        pagesAmountView.setText(String.format(pagesAmountText, *arrayOf<Any>(items.size)))
        val padding: Int
        val backgroundResource: Int
        // More than one page gets a 2dp right and bottom inset over a stacked background. A single
        // page gets no inset and a transparent background, which also overwrites whatever an
        // earlier bind set on this reused view.
        if (items.size > 1) {
            padding = FeedViewHolderFactory.dpToPx(2)
            pageSetView.setPadding(0, 0, padding, padding)
            backgroundResource = R.drawable.bookmarks_multiple_page_set_background
        } else {
            padding = 0
            pageSetView.setPadding(0, 0, 0, padding)
            backgroundResource = android.R.color.transparent
        }
        pageSetView.setBackgroundResource(backgroundResource)
        // The date line shows the fileName of the first item.
        dateView.setText((items[0] as IssueMetadata).fileName)
        // Tapping the row and tapping the context-menu button both act on this filterState through
        // the same listener.
        itemView.setOnClickListener(SplashClickListener(3, filterState, listener))
        contextMenuView.setOnClickListener(
            MultiActionClickListener(
                listener,
                filterState,
                this,
                1
            )
        )
    }

    companion object {
        val FLAG: Int = 0
    }
}
