/*
 * Horizontal strip of page thumbnails for one issue, filled by one of two adapters. For a locally
 * known issue, loadIssue binds IssueAdapter, whose pages are decoded by PageBitmapTask on the IO
 * scheduler and set on the main thread. For an unknown issue, it asks the server and hands the
 * response to the presenter. setPages binds ImageUrlAdapter, which loads page images by URL with
 * Glide. Both adapters share binding, view creation and a selection set of one-based page numbers
 * seeded from selectedPages.
 */
package com.evsanor.dravino.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.DraviNoApp
import ch.laregione.app.R
import com.bumptech.glide.Glide
import com.evsanor.dravino.android.core.net.RestRequest
import contract.PagesContract
import io.reactivex.disposables.CompositeDisposable as DisposableBag
import io.reactivex.disposables.Disposable
import app.feed.FeedViewHolderFactory as DisplayUtils
import app.images.GlideCleaner
import imaging.RequestOptionsFactory
import mainthread.MainSchedulers
import app.download.Issue
import app.pages.PagesState
import presenters.ProfileTracker
import app.ui3.BaseViewHolder
import app.ui3.PageBitmapTask
import app.ui3.RecyclingAdapter
import app.ui3.SelectPageClickListener
import schedulers.SchedulerProvider
import app.layout.MultiHandler
import app.bitmap.SizeSteps
import io.reactivex.internal.operators.single.SingleFromCallable as CallableSource
import timber.log.Timber

open class PagesView(context: Context, attrs: AttributeSet?) : RecyclerViewEx(context, attrs), PagesContract {

    var listener: SelectionListener? = null
    /**
     * Holds one-based page numbers. Each adapter copies them when it is created, so set this
     * before the adapter is made.
     */
    var selectedPages: Set<Int>? = null
    @JvmField var loaded: Boolean = false
    /**
     * Holds the page bitmap loads of IssueAdapter. Each recycled holder's earlier load is removed
     * from it before a new one starts.
     */
    @JvmField val disposables = DisposableBag()
    private val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

    init {
        setLayoutManager(layoutManager)
    }

    /** The strip's layout manager; its direction follows the issue's reading direction. */
    val pageLayout: LinearLayoutManager
        get() = layoutManager

    /** Told the strip's events, such as [app.pages.LayoutDirectionChanged]; none unless set. */
    var eventListener: ((Any) -> Unit)? = null

    fun dispatchEvent(event: Any) {
        eventListener?.invoke(event)
    }

    /** True once an issue's adapter and reading direction are in place. */
    @JvmField var adapterAttached: Boolean = false

    /**
     * Built with this view. loadIssue reads the view back from it, and the server request is kept
     * in its disposables.
     */
    val presenter: ProfileTracker = ProfileTracker(this)

    /**
     * Both sides report 8dp, whatever padding was set on the view.
     */
    override fun getPaddingLeft(): Int {
        return DisplayUtils.dpToPx(8)
    }

    override fun getPaddingRight(): Int {
        return DisplayUtils.dpToPx(8)
    }

    fun loadIssue(issueId: String) {
        // Marks the view as loading its pages, so a rebind does not start the load again.
        loaded = true
        val app = DraviNoApp.getExistingInstance()
        val issue = app.myLibraryCatalog.findIssue(issueId)
        if (issue != null) {
            val view = presenter.view as PagesView
            // The adapter is assigned in a posted runnable, so it is set on the UI thread after
            // the current message.
            view.post { view.adapter = view.IssueAdapter(issue) }
        } else {
            // The issue is not available locally, so its info is requested from the server
            val request = RestRequest(MultiHandler.currentService(), "IssueInfo/GetIssueInfo/")
            request.addParam("issue", issueId)
            // No observeOn follows, so this chain does not move the presenter's callbacks to the
            // main thread. Errors are only logged.
            request.get()
                .subscribeOn(SchedulerProvider.IO)
                .subscribe({ response -> presenter.onIssueInfoLoaded(issueId, response) }, { Timber.e(it) })
                .also { (presenter.disposables as DisposableBag).add(it) }
        }
    }

    /**
     * Shows the pages of a loaded issue: one image a page, from its URL, in page order; a right-to-left issue is laid
     * out from the right.
     */
    fun setPages(state: PagesState) {
        // Other states are ignored, leaving the current adapter and direction in place. Each
        // Loaded state builds a new adapter.
        if (state is PagesState.Loaded) {
            loaded = true
            layoutDirection = if (state.isRightToLeft) LAYOUT_DIRECTION_RTL else LAYOUT_DIRECTION_LTR
            adapter = ImageUrlAdapter().apply { imageUrls = state.pageUrls.map { it.toString() } }
        }
    }

    inner class ImageUrlAdapter : BasePageAdapter() {
        lateinit var imageUrls: List<String>

        override fun getItemCount(): Int {
            return imageUrls.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pageIndex: Int) {
            holder as PageViewHolder
            val pageView = bindPage(holder, pageIndex)
            val url = imageUrls[pageIndex]
            Glide.with(holder.itemView.context)
                .load(url)
                .apply(RequestOptionsFactory().withDefaults())
                .into(pageView)
        }
    }

    inner class IssueAdapter constructor(val issue: Issue) : BasePageAdapter() {
        override fun getItemCount(): Int {
            return issue.downloadState
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pageIndex: Int) {
            holder as PageViewHolder
            val pageView = bindPage(holder, pageIndex)
            // PageBitmapTask gets the one-based page number, so index 0 asks for page 1.
            val loadImage = PageBitmapTask(this, pageIndex + 1)
            // Removing a load from the CompositeDisposable also disposes it. This stops a recycled
            // holder's earlier load from later setting its bitmap on the reused view.
            holder.bitmapLoad?.let { disposables.remove(it) }
            CallableSource(loadImage)
                .subscribeOn(SchedulerProvider.IO)
                .observeOn(MainSchedulers.mainThread())
                .subscribe { bitmap -> pageView.setImageBitmap(bitmap) }
                .also { holder.bitmapLoad = it; disposables.add(it) }
        }
    }

    abstract inner class BasePageAdapter : RecyclingAdapter<RecyclerView.ViewHolder>() {
        val selected = HashSet<Int>()
        /** The pages view this adapter fills (its selection listener hears the changes). */
        val pagesView: PagesView get() = this@PagesView

        init {
            selectedPages?.let {
                selected.addAll(it)
            }
        }

        /**
         * Clears the previous bitmap so a recycled view shows no old page while its image loads.
         * The click listener and the selection check use the one-based number, while the view's
         * pageNumber field gets the zero-based index. For index 4, page 5 is checked but
         * pageNumber is 4.
         */
        fun bindPage(holder: PageViewHolder, pageIndex: Int): SelectableViewPage {
            val sv_page = holder.pageView
            val pageNumber = pageIndex + 1
            sv_page.setOnClickListener(SelectPageClickListener(this, pageNumber, sv_page))
            sv_page.setChecked(pageNumber in selected)
            sv_page.pageNumber = pageIndex
            sv_page.setImageBitmap(null)
            return sv_page
        }

        final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val sv_page = SelectableViewPage(this@PagesView.context)
            sv_page.setId(R.id.image)
            val stub = RelativeLayout(this@PagesView.context)
            // Page height follows the strip's current height when the holder is created, and the
            // width is 140dp snapped by SizeSteps.snapLarge.
            val height = this@PagesView.height
            val lp = RelativeLayout.LayoutParams(SizeSteps.snapLarge(DisplayUtils.dpToPx(140)), height)
            lp.addRule(12, -1)
            stub.addView(sv_page, lp)
            return PageViewHolder(stub)
        }

        inner class PageViewHolder constructor(stub: RelativeLayout) : BaseViewHolder(stub, 0) {
            /**
             * Found by the R.id.image id that onCreateViewHolder gives the page view.
             */
            val pageView: SelectableViewPage = stub.findViewById(R.id.image)
            var bitmapLoad: Disposable? = null

            override fun bind() {
                GlideCleaner.clear(this@PagesView.context, pageView)
            }
        }
    }

    interface SelectionListener {
        fun onSelectionChanged(selected: HashSet<*>)
    }

    companion object {
        /** The strip's default mode value (TaskRunnable2 kind 3 reads it). */
        const val DEFAULT_MODE = 0
    }
}
