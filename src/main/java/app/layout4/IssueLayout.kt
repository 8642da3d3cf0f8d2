/*
 * Holds the page and article layout of one issue, and builds it in load. When flag bit 8 is set
 * and a layout cache exists, SAX listeners hung on an issue/page element tree parse layout.xml
 * from the issue's layout zip, then each article's lines are loaded and articles are filtered by
 * text length and title. If no pages result, page rows are read from PageStore instead; afterwards
 * single-section issues take each page's label as its section and expunges are attached as page
 * overlays. The article list and its display-name keys are built lazily from the pages on first
 * use and then cached. fetchPageSets requests page sets from the issue's service and hands the
 * result to a consumer, while findPageSet searches pageSets.
 */
package app.layout4

import android.sax.RootElement
import android.text.TextUtils
import android.util.Xml
import app.DraviNoApp
import app.article4.ArticleBuilder
import articleparse.ArticleEndListener
import articleparse.ArticleRectEndListener
import app.article4.ArticleStartListener
import articleparse.CrossLinkRectEndListener
import articleparse.CrossLinkStartListener
import articleparse.FromCrossLinkStartListener
import bridge.ErrorConsumer
import app.bridge.TaggedListener
import callbacks.PageSetsCallback
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.layout.expunges.LoaderFromDatabase
import com.evsanor.dravino.android.core.net.RestRequest as ApiCall
import com.evsanor.dravino.android.newspaperview.XmlStartListener
import consumers.PageSetsConsumer
import app.files.IoUtils
import app.core.ValueHolder
import app.download.Issue
import issues.IssueEndTextListener
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.LinkedList
import java.util.zip.ZipFile
import kotlin.jvm.internal.Ref
import logging.ErrorLogger
import observers.ResultSubscriber
import app.issue.parse.PageEndListener
import app.issue.parse.PageStartListener
import app.issue.parse.ParseState
import app.social.IssueFilter
import app.pages.PageStore
import app.rx.single.MappedObservable
import singles.Observable

/**
 * issue may be null; getPagePreview copes with that, while fetchPageSets asserts it is set.
 */
open class IssueLayout(@JvmField var issue: Issue? = null) {
    /**
     * hasArticles and articleCount read only this map, while loadArticles walks the pages and uses
     * articleCount just to size its new lists.
     */
    @JvmField
    val articlesByUuid = HashMap<String, Article>()

    /**
     * Filled by the first loadArticles call; once non-null, later changes to pages are not picked
     * up.
     */
    @JvmField
    var articles: ArrayList<Article>? = null

    /**
     * Display names in the same order as articles, so index i of both lists refers to one article;
     * getArticleKeys pages through it.
     */
    @JvmField
    var articleLongKeysField: ArrayList<String>? = null

    /**
     * Pages in document order; getPage treats page number n as index n-1.
     */
    @JvmField
    var pages: List<PageItem>? = null

    /**
     * Read through isRightToLeft; when true, getOrderedPages(true) reverses the pages and
     * getSectionPages builds its list back to front.
     */
    @JvmField
    var rightToLeft: Boolean = false

    /**
     * Searched in order by findPageSet; null makes it return null.
     */
    @JvmField
    var pageSets: List<IssueFilter>? = null

    @Deprecated("Use hasArticles()")
    open fun hasArticlesLegacy(): Boolean = hasArticles()

    open fun hasArticles(): Boolean = !articlesByUuid.isEmpty()

    /**
     * Collects, in loadArticles order, each article whose displayName, fallbackTitle or headline
     * equals key; a null or empty key skips the search and yields an empty list.
     */
    fun findArticles(key: String?): LinkedList<Article> {
        val list = LinkedList<Article>()

        if (!TextUtils.isEmpty(key)) {
            for (article in loadArticles()) {
                if (key == article.displayName || key == article.fallbackTitle || key == article.headline) {
                    list.add(article)
                }
            }
        }
        return list
    }

    /**
     * Uses the same match as findArticles but stops at the first hit; returns null for a null or
     * empty key or when nothing matches.
     */
    fun findArticle(key: String?): Article? {
        if (TextUtils.isEmpty(key)) {
            return null
        }

        for (article in loadArticles()) {
            if (article.displayName == key || article.fallbackTitle == key || key == article.headline) {
                return article
            }
        }

        return null
    }

    open fun articleCount(): Int = articlesByUuid.size

    /**
     * Calls loadArticles when the key list has not been built, so reading this fills both caches.
     */
    open val articleLongKeys: ArrayList<String>?
        get() {
            if (articleLongKeysField == null) {
                loadArticles()
            }
            return articleLongKeysField
        }

    public open val articlesList: List<Article>
        get() = loadArticles()

    /**
     * Builds both caches in one pass over the pages in document order, ignoring right-to-left, and
     * skips pages whose article list is null. With no pages both lists stay empty but non-null, so
     * the build is not repeated.
     */
    open fun loadArticles(): List<Article> {
        if (articles == null) {
            articles = ArrayList(articleCount())
            articleLongKeysField = ArrayList(articleCount())
            val orderedPages = getOrderedPages(false)
            if (orderedPages != null) {
                for (page in orderedPages) {
                    val a = page.articles
                    if (a != null) {
                        for (article in a) {
                            articles!!.add(article)
                            articleLongKeysField!!.add(article.getDisplayName())
                        }
                    }
                }
            }
        }

        return articles!!
    }

    /**
     * Returns a window of at most 40 keys starting at offset; for example, 95 keys and offset 80
     * give keys 80 to 94. offset must lie between 0 and the key count or subList throws, and the
     * window is a view backed by the cached list.
     */
    open fun getArticleKeys(offset: Int): List<String> {
        if (articleLongKeysField == null) {
            loadArticles()
        }

        var end = offset + 40
        val list = articleLongKeysField!!
        if (end > list.size) {
            end = list.size
        }

        return list.subList(offset, end)
    }

    open fun getIssue(): Issue? = issue

    /** The library item (the downloaded issue) this layout belongs to; a search feed hands it to the article popup. */
    fun toLibraryItem(): Issue? = issue

    /** The preview image URL of a page of this issue (the cover service's page image); null without an issue or service. */
    fun getPagePreview(pageIndex: Int, service: Service?): String? =
        issue?.getIssueIdentity()?.getUrl(pageIndex, service)

    /**
     * Page numbers are 1-based: 1 to pages.size return a page and anything else returns null;
     * pages must already be set.
     */
    fun getPage(pageNumber: Int): PageItem? {
        if (pageNumber <= pages!!.size && pageNumber > 0) {
            return pages!![pageNumber - 1]
        }
        return null
    }

    /**
     * Returns the first page set whose matchesIds accepts the given page numbers.
     */
    open fun findPageSet(pageNumbers: Set<Int>): IssueFilter? {
        val list = pageSets
        if (list == null) {
            return null
        }
        for (pageSet in list) {
            if (pageSet.matchesIds(pageNumbers)) {
                return pageSet
            }
        }
        return null
    }

    open fun getPageSets(): List<IssueFilter>? = pageSets

    /**
     * Returns the same list object unless the caller asks for right-to-left support and the layout
     * is right-to-left, in which case it returns a reversed copy; null or empty pages come back as
     * they are.
     */
    fun getOrderedPages(rightToLeftSupport: Boolean): List<PageItem>? {
        return if (pages == null || pages!!.isEmpty() || !rightToLeftSupport || !isRightToLeft()) pages else pages!!.reversed()
    }

    /**
     * Keeps the first page of each run sharing a non-empty section, plus every page without a
     * section. The remembered section survives unsectioned pages, so sections A, A, B, empty, B
     * give pages 1, 3 and 4. Right-to-left layouts prepend, which yields the reverse order. pages
     * must be non-null.
     */
    fun getSectionPages(): LinkedList<PageItem> {
        val result = LinkedList<PageItem>()
        var currentSection = ""

        for (page in getOrderedPages(false)!!) {
            if (!page.section.isNullOrEmpty()) {
                if (currentSection == page.section) {
                    continue
                }
                currentSection = page.section!!
                if (isRightToLeft()) {
                    result.add(0, page)
                } else {
                    result.add(page)
                }
            } else {
                if (isRightToLeft()) {
                    result.add(0, page)
                } else {
                    result.add(page)
                }
            }
        }
        return result
    }

    open fun isRightToLeft(): Boolean = rightToLeft

    /**
     * Needs issue set and its service registered, or the non-null assertions throw. It builds a
     * GET on v1/issues/{issueId}/pagesets, maps the response, and subscribes before returning.
     * Results go to PageSetsConsumer along with this layout and the callback; failures go to
     * ErrorConsumer.
     */
    fun fetchPageSets(callback: PageSetsCallback?): ResultSubscriber<*> {
        val draviNoApp = DraviNoApp.getExistingInstance()
        val service: Service = draviNoApp.serviceManager.getService(issue!!.serviceName)!!
        val issueId = issue!!.issueId
        val request = ApiCall(service, "v1/issues/$issueId/pagesets").get()
        val source = MappedObservable(
            Observable(request, androidx.car.app.a_2(16)),
            TaggedListener(service, 28)::apply
        )
        val subscriber = ResultSubscriber(PageSetsConsumer(3, this, callback), ErrorConsumer(9))
        source.subscribe(subscriber)
        return subscriber
    }

    override fun toString(): String {
        return "IssueLayout{mPages=${pages?.size ?: "null"}, mIsRightToLeft=${rightToLeft}" +
                ", mArticlesUUIDMap=${articlesByUuid.keys}" +
                ", mArticles=${articles?.size ?: "null"}" +
                ", mArticleLongKeys=${articleLongKeysField}" +
                ", mPageSets=${pageSets?.size ?: "null"}}"
    }

    companion object {
        @JvmStatic
        fun load(issue: Issue): IssueLayout? {
            val layout = IssueLayout(issue)
            layout.rightToLeft = issue.isDownloaded

            // Runs the XML path only when bit 8 of the issue flags is set and a layout cache
            // exists; otherwise pages come from the page store below.
            if ((issue.flags.get() and 8) != 0 && issue.hasLayoutCache()) {
                val root = RootElement("issue")
                val mediaContentDir = File(issue.getCacheRoot(true), "media_content")
                // When media_content already exists under the cache root, no media parser is
                // created; the same flag also goes to PageEndListener and PagesPersister.
                val cacheMediaContent = mediaContentDir.exists()

                val pageElement = root.getChild("page")
                // state, articleBuilder, the type and target holders and rects are single shared
                // slots that the listeners below write and read as elements open and close, so one
                // document must be parsed by one handler at a time.
                val state = ParseState()
                state.currentPage = null
                state.pages = null

                val linkElement = pageElement.getChild("link")
                val linkWrapper = Link.LinkElement(linkElement)
                val mediaRegionListener = ValueHolder<MediaItem.MediaParser>()

                // A failure here is logged and leaves the holder empty, and parsing then proceeds
                // without media regions.
                if (!cacheMediaContent) {
                    try {
                        val mediaLayoutDir = issue.getLayoutDir()
                        val mediaRegionElement = pageElement.getChild("mediaRegions")
                            .getChild("mediaRegion")
                        mediaRegionListener.value = MediaItem.MediaParser(mediaLayoutDir, mediaRegionElement)
                    } catch (e: Exception) {
                        ErrorLogger.log(e)
                    }
                }

                val articleElement = pageElement.getChild("article")
                val articleBuilder = ArticleBuilder()
                articleBuilder.article = null

                val titleElement = TextBlock.TextXmlHandler(articleElement.getChild("title"))
                val subtitleElement = TextBlock.TextXmlHandler(articleElement.getChild("subtitle"))
                val copyrightElement = TextBlock.TextXmlHandler(articleElement.getChild("copyright"))
                val bylineElement = TextBlock.TextXmlHandler(articleElement.getChild("byline"))
                val subsectionElement = TextBlock.TextXmlHandler(articleElement.getChild("subsection"))
                val annotationElement = TextBlock.TextXmlHandler(articleElement.getChild("annotation"))
                val imageElement = Article2.ArticleParser(articleElement.getChild("image"))

                // Each article child element gets listeners that fill the shared articleBuilder;
                // ArticleEndListener receives the builder, the six text handlers, the image parser
                // and the layout when the article element closes.
                articleElement.setStartElementListener(
                    ArticleStartListener(articleBuilder, layout, imageElement)
                )
                articleElement.getChild("text").setStartElementListener(
                    StartListener(articleBuilder, 1)
                )
                articleElement.getChild("rect").setEndTextElementListener(
                    ArticleRectEndListener(articleBuilder, 0)
                )

                val toCrossLinkArticle = articleElement.getChild("toCrossLinkArticle")
                toCrossLinkArticle.setStartElementListener(
                    CrossLinkStartListener(articleBuilder, 0)
                )
                toCrossLinkArticle.getChild("rect").setEndTextElementListener(
                    CrossLinkRectEndListener(articleBuilder, 0)
                )

                val fromCrossLinkArticle = articleElement.getChild("fromCrossLinkArticle")
                fromCrossLinkArticle.setStartElementListener(
                    FromCrossLinkStartListener(articleBuilder)
                )
                fromCrossLinkArticle.getChild("rect").setEndTextElementListener(
                    IssueEndTextListener(articleBuilder, 3)
                )

                val toCrossLinkPage = articleElement.getChild("toCrossLinkPage")
                toCrossLinkPage.setStartElementListener(
                    XmlStartListener(articleBuilder, 1)
                )
                toCrossLinkPage.getChild("rect").setEndTextElementListener(
                    RectTextListener(articleBuilder, 1)
                )

                articleElement.setEndElementListener(
                    ArticleEndListener(
                        articleBuilder,
                        titleElement,
                        subtitleElement,
                        copyrightElement,
                        bylineElement,
                        subsectionElement,
                        annotationElement,
                        imageElement,
                        layout
                    )
                )

                val type = Ref.ObjectRef<String>()
                type.element = ""
                val target = Ref.ObjectRef<String>()
                target.element = ""
                val rects = ArrayList<PageRect>()

                // Each link start records type and target, each nested rect appends to rects, and
                // the link end turns these into a Link on linkWrapper and empties rects for the
                // next link.
                linkWrapper.element.setStartElementListener(
                    LinkStartListener(type, target)
                )
                linkWrapper.element.getChild("rect").setEndTextElementListener(
                    RectTextListener(rects, 0)
                )
                linkWrapper.element.setEndElementListener(
                    LinkEndListener(linkWrapper, type, target, rects)
                )

                // The page listeners share state, linkWrapper and articleBuilder with the article
                // and link listeners; PagesPersister on the root end receives the layout, the
                // state and the media settings once the whole document has been read.
                pageElement.setStartElementListener(
                    PageStartListener(state, layout, articleBuilder)
                )
                pageElement.setEndElementListener(
                    PageEndListener(
                        state,
                        linkWrapper,
                        cacheMediaContent,
                        mediaRegionListener,
                        articleBuilder
                    )
                )

                root.setStartElementListener(StartListener(layout, 0))
                root.setEndElementListener(
                    PagesPersister(
                        layout,
                        state,
                        cacheMediaContent,
                        mediaContentDir
                    )
                )

                // The layout dir is opened as a zip. Without a layout.xml entry nothing is parsed
                // and nothing is logged, and any exception during parsing is logged, leaving
                // whatever the listeners had set up to that point.
                var zipFile: ZipFile? = null
                var inputStream: InputStream? = null
                try {
                    zipFile = ZipFile(issue.getLayoutDir())
                    val entry = zipFile.getEntry("layout.xml")
                    if (entry != null) {
                        inputStream = zipFile.getInputStream(entry)
                        Xml.parse(
                            InputStreamReader(inputStream, StandardCharsets.UTF_8),
                            root.contentHandler
                        )
                    }
                } catch (e: Exception) {
                    ErrorLogger.log(e)
                } finally {
                    // Stream and zip are closed in separate try blocks, so a failing stream close
                    // still lets the zip close.
                    if (inputStream != null) {
                        try {
                            inputStream.close()
                        } catch (e: IOException) {
                            ErrorLogger.log(e)
                        }
                    }
                    try {
                        zipFile?.close()
                    } catch (e: IOException) {
                        ErrorLogger.log(e)
                    }
                }

                // A second zip handle loads each article's lines after parsing; the first
                // Throwable is logged and stops loading for the remaining articles.
                layout.getOrderedPages(false)?.let { pages ->
                    var zipFileForLines: ZipFile? = null
                    try {
                        zipFileForLines = ZipFile(issue.getLayoutDir())
                        for (page in pages) {
                            val pageArticles = page.articles
                            if (pageArticles != null && pageArticles.isNotEmpty()) {
                                for (article in pageArticles) {
                                    article.loadLines(zipFileForLines)
                                }
                            }
                        }
                    } catch (e: Throwable) {
                        ErrorLogger.log(e)
                    } finally {
                        IoUtils.closeQuietly(zipFileForLines)
                    }

                    // Keep only articles whose text is longer than the configured minimum
                    for (page in pages) {
                        val pageArticles = page.articles
                        val validArticles = ArrayList<Article>()

                        if (pageArticles != null && pageArticles.isNotEmpty()) {
                            for (article in pageArticles) {
                                var totalTextLength = 0
                                // The sum grows only by non-empty texts and is checked after each
                                // text. With a minimum of 100 and texts of 60 and 50 characters,
                                // the article is kept at 110; a total of exactly 100, or an
                                // article with no texts, is dropped.
                                for (text in article.collectText(true, true, false)) {
                                    if (!TextUtils.isEmpty(text)) {
                                        totalTextLength += text.length
                                    }
                                    if (totalTextLength > DraviNoApp.getExistingInstance()
                                            .appConfiguration
                                            .textLimits.minArticleTextLength
                                    ) {
                                        validArticles.add(article)
                                        break
                                    }
                                }
                            }

                            // The list is replaced only when something was dropped; clearing it
                            // first also empties the old list for any other holder of it.
                            if (validArticles.size != pageArticles.size) {
                                page.articles!!.clear()
                                page.articles = validArticles
                            }
                        }
                    }
                }

                // A second pass drops each article whose getTitle(true) returns null, with the
                // same rule of replacing the list only on change.
                layout.getOrderedPages(false)?.let { pages ->
                    for (page in pages) {
                        val pageArticles = page.articles
                        val validArticles = ArrayList<Article>()

                        if (pageArticles != null && pageArticles.isNotEmpty()) {
                            for (article in pageArticles) {
                                if (article.getTitle(true) != null) {
                                    validArticles.add(article)
                                }
                            }

                            if (validArticles.size != pageArticles.size) {
                                page.articles!!.clear()
                                page.articles = validArticles
                            }
                        }
                    }
                }
            }

            // Runs when parsing was skipped or produced no pages, making one PageItem per page
            // store row; a null cursor leaves an empty list.
            if (layout.pages == null) {
                val pageList = ArrayList<PageItem>()
                PageStore.queryPages(issue)?.use { cursor ->
                    val pageNumberIndex = cursor.getColumnIndex("page_number")
                    val pageNameIndex = cursor.getColumnIndex("page_name")
                    val sectionNameIndex = cursor.getColumnIndex("section_name")
                    val widthIndex = cursor.getColumnIndex("width")
                    val heightIndex = cursor.getColumnIndex("height")
                    val zoomScalesIndex = cursor.getColumnIndex("zoom_scales")

                    while (cursor.moveToNext()) {
                        val page = PageItem()
                        page.layout = layout
                        page.index = cursor.getInt(pageNumberIndex)
                        page.label = cursor.getString(pageNameIndex)
                        page.section = cursor.getString(sectionNameIndex)
                        // Bounds are built from the row's width and height as the text "0 0 w h"
                        // and parsed like layout rects; for example, 800 by 1200 gives "0 0 800
                        // 1200".
                        page.bounds = PageRect.parse(
                            "0 0 ${cursor.getInt(widthIndex)} ${cursor.getInt(heightIndex)}"
                        )

                        // zoom_scales holds comma-separated integers that are stored in page.ids,
                        // so "1,2,4" gives [1, 2, 4]; a token that is not an integer throws
                        // NumberFormatException out of load.
                        val idsStr = cursor.getString(zoomScalesIndex)
                        val tokens = idsStr.split(",").toTypedArray()
                        page.ids = IntArray(tokens.size)
                        for (i in tokens.indices) {
                            page.ids!![i] = tokens[i].toInt()
                        }
                        pageList.add(page)
                    }
                }
                layout.pages = pageList
            }

            // When the section list has exactly one entry but there are several pages, each page's
            // label replaces its section; pages must be set by this point.
            if (layout.getSectionPages().size == 1 && layout.getOrderedPages(false)!!.size > 1) {
                for (page in layout.pages!!) {
                    page.section = page.label
                }
            }

            // Each expunge is appended to the overlays of its 1-based page, and the list is
            // created on first use. A pageNumber of 3 lands on pages[2], and a number outside 1 to
            // size throws.
            LoaderFromDatabase.loadExpunges(layout)?.let { expunges ->
                if (expunges.isNotEmpty()) {
                    for (expunge in expunges) {
                        val pageNumber = expunge.pageNumber
                        val page = layout.pages!![pageNumber - 1]
                        if (page.overlays == null) {
                            page.overlays = ArrayList()
                        }
                        page.overlays!!.add(expunge)
                    }
                }
            }

            return if (layout.pages != null) layout else null
        }
    }
}
