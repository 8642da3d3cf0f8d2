/*
 * Drives one item thumbnail in the downloaded library, combining edit mode, selection and
 * event-bus traffic with previews and taps that depend on the item type. The edit-mode and
 * selected-items streams update the inEditMode and selected flags and push their combined value
 * into editModeSubject. Library-change and download events are forwarded to itemUpdates, and
 * profile updates toggle the selection while edit mode is on. Every observer and event
 * subscription is handed to the shared subscription, and preview, access badge and tap handling
 * each branch on the concrete item type.
 */
package app.downloadstate

import app.article3.BaseActivity

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.w_2
import com.bumptech.glide.load.model.GlideUrl

import books.MyLibraryBook as MyLibraryBookItem

import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.featured.data.model.FeaturedItem

import app.download2.MyLibraryDocumentItem

import ep.odyssey.PdfDocument

import app.cache.EventBus
import app.download.MyLibraryCatalog
import events.DownloadEvent

import imageloading.ImageModels

import app.bitmap.SizeSteps

import items.ImageUrlBuilder
import app.core.AccessPermissions as ItemAccess
import app.core.Newspaper as NewspaperItem

import java.text.SimpleDateFormat
import java.util.Locale

import launch.BookErrorAction
import openbook.BookOpener as BookHandler
import launch.DocumentLauncher
import launch.OpenBookAction

import app.download.Issue as MyLibraryItem

import app.navigation.Router

import app.layout4.PageItem
import app.layout4.PageRect

import app.pdf2.PdfRenderKey

import app.pdfcache.PdfDocumentController

import profile.ProfileUpdateEvent

import catalog.books.BookRepository

import app.selection.ItemSelectionEvent as SelectionEvent

import app.DraviNoApp

import app.thumbnail.RoundedThumbnail as BaseThumbnail

class LibraryItemThumbnail(
    newspaper: NewspaperItem,
    subscription: s00.a_2,
    baseUrl: String,
    width: Int, height: Int,
    selectedItemsObservable: o10.a_2<out Collection<*>>,
    isInEditModeObservable: o10.a_2<Boolean>

) : BaseThumbnail(
    newspaper, subscription, baseUrl, width, height,
    mode = NewspaperFilter.FilterMode.Downloaded
) {

    val libraryRepository: BookHandler? = null
    val bookFilter: BookRepository? = null

    val editModeSubject = o10.a_2<Boolean>()

    /** Whether this thumbnail shows as selected (edit mode on and the item selected), at every change. */
    val selectedUpdates: q00.l_2<Boolean>
        get() = editModeSubject

    /** Fires on every library change (downloads, library updates), so the ribbon can be redrawn. */
    val itemUpdates = o10.a_2<Any>()
    val selectedItemsSubject = o10.b_2<ProfileUpdateEvent.Type>()
    /**
     * These two flags are written only by the observers below and read through
     * isSelectedInEditMode, so a selected item shows as unselected while edit mode is off.
     */
    var inEditMode: Boolean = false
    var selected: Boolean = false

    init {
        // Every edit-mode emission, on or off, clears selected, so a previous selection never
        // carries into a new edit session until the selected-items stream reports it again.
        fun observeEditMode(isInEditMode: Boolean) {
            inEditMode = isInEditMode
            selected = false
            editModeSubject.onNext(isSelectedInEditMode())
        }
        // Observers get no error handler and no completion action
        val editModeObserver = y00.k_2<Boolean>(::observeEditMode, w00.a_2.e, w00.a_2.c)
        isInEditModeObservable.c(editModeObserver)
        subscription.c(editModeObserver)

        fun observeSelectedItems(selectedItems: Collection<*>) {
            // Membership is decided by contains on the reported collection, so it depends on the
            // item's equality; an empty collection clears the selection.
            selected = selectedItems.contains(newspaper)
            editModeSubject.onNext(isSelectedInEditMode())
        }

        val selectedItemsObserver = y00.k_2<Collection<*>>(::observeSelectedItems, w00.a_2.e, w00.a_2.c)
        selectedItemsObservable.c(selectedItemsObserver)
        subscription.c(selectedItemsObserver)


        // Library changes and finished downloads are passed on to the views showing this item.
        subscription.c(EventBus.listen(MyLibraryCatalog.ChangeEvent::class.java).h { itemUpdates.onNext(it) })
        subscription.c(EventBus.listen(DownloadEvent::class.java).h { itemUpdates.onNext(it) })

        subscription.c(
            a10.k_2(EventBus.listen(ProfileUpdateEvent::class.java), ::shouldToggleSelection)
                .l(n10.a_2.c)
                .g(r00.a_2.a())
                .h(::onProfileUpdate)
        )
    }

    /**
     * The event itself is ignored; only the edit-mode flag at delivery time decides whether it
     * toggles the selection.
     */
    private fun shouldToggleSelection(profileUpdate: ProfileUpdateEvent): Boolean = inEditMode

    private fun onProfileUpdate(shouldToggle: Boolean) {
        if (shouldToggle) {
            toggleSelection()
        }
    }

    /** A profile update that passed the edit-mode filter above toggles the selection. */
    private fun onProfileUpdate(profileUpdate: ProfileUpdateEvent) {
        onProfileUpdate(shouldToggleSelection(profileUpdate))
    }

    private val bitmapLoader = ImageUrlBuilder()

    override fun getPreviewImage(): Any? {

        // The property is copied into a local so the is-checks can smart-cast it; the branches are
        // tried in order and the first matching type wins.
        return when (val newspaper = newspaper) {
            is MyLibraryDocumentItem -> {
                // Document items ask for the page image at their own page width and key the cached
                // model by cid; a null URL goes through orEmpty before the builder sees it.
                val previewUrl = newspaper.getPageImageUrl(newspaper.getPageWidth())
                val preview =
                    bitmapLoader.buildUrlWithKey(
                        previewUrl.orEmpty(),
                        ImageUrlBuilder.Options(
                            key = newspaper.cid,
                            viewportSize = SizeSteps.snapLarge(thumbnailSize)
                        )
                    )
                return preview?.let { cachePair -> ImageModels.cached(cachePair.first, cachePair.second) }
            }
            is MyLibraryBookItem -> {
                val previewUrl = bitmapLoader.buildUrl(
                    newspaper.previewUrl,
                    ImageUrlBuilder.Options(
                        viewportSize = SizeSteps.snapLarge(thumbnailSize)
                    )
                )
                // A GlideUrl is returned only when w_2.n accepts the built URL; otherwise there is
                // no preview.
                return if (w_2.n(previewUrl)) GlideUrl(previewUrl) else null
            }
            is MyLibraryItem -> {
                // A rendered PDF cover is used only when PDF is supported and the issue has both
                // its PDF and download flags. Otherwise, or when the controller has no native
                // document, the base preview applies.
                if (PdfDocument.isPDFSupported() && newspaper.hasPdfFlag() && newspaper.hasDownloadFlag()) {
                    // The cover is page 0, with bounds from the origin to version2 by
                    // versionNumber.
                    val cover = PageItem(0).apply {
                        issue = newspaper
                        bounds = PageRect(0, 0, newspaper.version2, newspaper.versionNumber)
                    }
                    val pdfReader = PdfDocumentController(newspaper, false)

                    if (pdfReader.hasNativeDocument()) {
                        PdfRenderKey(pdfReader, cover, true)
                    } else {
                        super.getPreviewImage()
                    }
                } else {
                    super.getPreviewImage()
                }
            }
            else -> super.getPreviewImage()
        }
    }

    override fun getOverlayState(): BookRepository? {
        return bookFilter
    }

    override fun getLibraryHandler(): BookHandler? {
        return libraryRepository
    }

    override fun getAccessType(): NewspaperPreview.AccessType {
        val newspaper = newspaper
        // Conditions are checked top to bottom. A sponsored issue is Sponsored even if opened, and
        // an opened issue is None. An unopened non-sample issue, or any item that is not a
        // MyLibraryItem, is New. An unopened sample that is not a book falls through to None.
        return when {
            newspaper is MyLibraryItem && newspaper.isSponsored -> NewspaperPreview.AccessType.Sponsored
            newspaper is MyLibraryBookItem && bookFilter?.isAvailable(newspaper) == true -> NewspaperPreview.AccessType.None
            newspaper is MyLibraryItem && newspaper.isSample && newspaper is MyLibraryBookItem
            -> NewspaperPreview.AccessType.SampleBook
            newspaper is MyLibraryItem && newspaper.isOpened -> NewspaperPreview.AccessType.None
            newspaper !is MyLibraryItem || !newspaper.isSample -> NewspaperPreview.AccessType.New
            else -> NewspaperPreview.AccessType.None
        }
    }

    override fun bindView(
        context: Context,
        view: View,
        isBookPreview: Boolean
    ) {

        // In edit mode a tap only toggles the selection and never navigates.
        if (inEditMode) {
            toggleSelection()
        } else {

            // With details enabled and outside a book preview, the tap opens a detail screen
            // chosen by item type. Otherwise books load through the library handler and other
            // items open directly after an access check.
            if (!isBookPreview && DraviNoApp.getInstance().appConfiguration.isDetailsEnabled()) {
                when (val newspaper = newspaper) {
                    is MyLibraryDocumentItem ->
                        DocumentLauncher.open(
                            context as BaseActivity,
                            FeaturedItem.Document(
                                newspaper.cid,
                                newspaper.title.orEmpty(),
                                null,
                                newspaper.document.readingDirection,
                                null,
                                null,
                                null
                            )
                        )

                    is MyLibraryBookItem -> {
                        // Book details receive the book's cid under the book_id key, which is null
                        // when the item has no book.
                        val bundle = Bundle().apply {
                            putString("book_id", newspaper.book?.cid)
                        }
                        DraviNoApp.getInstance().router.openBookDetails(Router.RouterResolver.findCurrentRouterFragment(context), bundle)
                    }

                    else -> {
                        // Other items open only when a router fragment is found; the issue date,
                        // if present, is formatted as yyyyMMdd with Locale.US so the digits do not
                        // follow the device locale.
                        val fm = Router.RouterResolver.findCurrentRouterFragment(context)
                        fm?.let {
                            DraviNoApp.getInstance().router
                                .openNewOrder(
                                    it, newspaper.cid, newspaper.serviceName,
                                    newspaper.issueDate?.let { issueDate ->
                                        SimpleDateFormat(
                                            "yyyyMMdd", Locale.US
                                        ).format(issueDate)
                                    }, -1
                                )
                        }
                    }
                }
            } else {
                if (newspaper is MyLibraryBookItem) {
                    // The book path needs both a current router fragment and a libraryRepository;
                    // if either is missing, the tap does nothing.
                    if (Router.RouterResolver.findCurrentRouterFragment(context) != null) {
                        libraryRepository?.let { libRepository ->
                            val bookItem = newspaper as MyLibraryBookItem
                            val activity = context as Activity
                            val fragment = Router.RouterResolver.findCurrentRouterFragment(context)
                            val bookRequest = e10.t_2(
                                libRepository.repository.loadBook(bookItem),
                                { _: Throwable -> false },
                                null
                            )
                                .o(n10.a_2.c)
                                .i(r00.a_2.a())
                            // The observer pairs OpenBookAction and BookErrorAction, both built
                            // from the same repository, activity and fragment, and is handed to
                            // subscription as well as to the request.
                            val observer = y00.g_2(
                                OpenBookAction(
                                    bookItem,
                                    libRepository,
                                    activity,
                                    fragment,
                                    subscription
                                ),
                                BookErrorAction(libRepository, activity, fragment)
                            )
                            bookRequest.c(observer)
                            subscription.c(observer)
                        }
                    }
                } else {
                    // Without an activity nothing happens. After checkAccess calls back, the item
                    // is cast to MyLibraryItem for the issue intent, so a non-book item of another
                    // type throws ClassCastException there.
                    Router.RouterResolver.findActivity(context)?.let { ac ->
                        ItemAccess.checkAccess(
                            ac,
                            subscription,
                            newspaper
                        ) {
                            val intent =
                                DraviNoApp.getInstance().router.createIssueIntent(newspaper as MyLibraryItem)
                            ac.startActivity(intent)
                        }
                    }
                }
            }
        }
    }

    /**
     * Library thumbnails always report the smart option as off, whatever the base class would use.
     */
    override val isEnableSmart get() = false

    /**
     * Publishes a SelectionEvent carrying the inverse of isSelectedInEditMode; the flags here
     * change only when the selected-items stream reports back. Items that are not a MyLibraryItem
     * publish nothing.
     */
    fun toggleSelection() {

        val newspaper = newspaper
        if (newspaper is MyLibraryItem) {
            EventBus.publish(
                SelectionEvent(newspaper, !isSelectedInEditMode())
            )
        }
    }

    /**
     * True only when edit mode is on and the item is in the selected collection.
     */
    fun isSelectedInEditMode(): Boolean = inEditMode && selected

}
