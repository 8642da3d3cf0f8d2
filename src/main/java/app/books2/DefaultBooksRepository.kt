/*
 * Implements BookRepository over a book search service and three service holders, sending REST
 * requests for the catalog, licenses, purchases and the user's library. Several results are cached
 * in fields: licensed books fetched once for paged queries, banner books filled by refresh, the
 * featured page state driven by addListener, and the books-available flag read by
 * observeHasLicenses. clear resets all of these except the licensed books. searchBooks picks a
 * query object for each books filter and passes it to loadBooksPage, which resolves the licensed
 * catalog first and then chains FetchPagedCallback and the loading callback.
 */
package app.books2

import app.DraviNoApp
import app.books.BookSearchService
import app.books.CoreDependencies
import app.sections.ListSource
import app.core.Resource
import app.downloads.JsonDrainer
import app.downloads.JsonIgnorer
import app.downloads.ServiceGsonHolder
import app.downloads.ServiceHolder
import app.downloads.ServiceStoreHolder
import app.downloads.ThrottleErrorMapper
import app.feed.FeedViewHolderFactory
import app.publications.hub.StateListener
import app.purchase.PurchaseState
import app.resourcedownload.OnlineViewResource
import books.MyLibraryBook
import catalog.books.BookRepository
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.core.catalog.books.data.model.Book
import com.evsanor.dravino.android.core.catalog.books.data.model.BookAccessStatus
import com.evsanor.dravino.android.core.catalog.books.data.model.BookPagedResult
import com.evsanor.dravino.android.core.catalog.books.data.model.BookPurchaseProduct
import com.evsanor.dravino.android.core.catalog.books.data.model.BookRenewLicense
import com.evsanor.dravino.android.core.catalog.books.data.model.BooksId
import com.evsanor.dravino.android.core.catalog.books.data.model.License
import com.evsanor.dravino.android.core.catalog.books.data.model.MyLibraryBookSingleItem
import com.evsanor.dravino.android.core.net.RestRequest
import app.books2.CachedBooksLoader as BooksLoadingCallback

/**
 * Each service holder serves its own backend: licenseService posts license requests,
 * purchaseService handles purchase and access calls, and libraryService the user's library. Query
 * and callback objects receive this instance to reach its fields.
 */
class DefaultBooksRepository(
    private val bookApi: BookSearchService,
    val bookLocal: CoreDependencies,
    private val licenseService: ServiceStoreHolder,
    private val purchaseService: ServiceHolder,
    private val libraryService: ServiceGsonHolder
) : BookRepository {

    /**
     * Books built from the user's effective licenses. It stays null until loadBooksPage first
     * fetches them; after that, every paged query reuses this list and isAvailable matches against
     * it.
     */
    var loadedBooks: List<Book>? = null

    private var bannerBooks: List<Book> = emptyList()
    /**
     * Empty until addListener starts a load, loading after that, and reset to Empty by clear.
     * observePagedBooks returns it as is.
     */
    var featuredState: Resource<BookPagedResult> = Resource.Empty(false)
    /**
     * Once this holds a Success, observeHasLicenses returns that value without making any request.
     */
    private var booksAvailable: Resource<Boolean> = Resource.Empty(false)
    /**
     * Observers created in addListener are added here, and clear acts on it along with resetting
     * the state fields.
     */
    private val disposables = s00.a_2()

    /**
     * False for a null book or while loadedBooks is still null. Otherwise it is true when any
     * licensed book has the same cid.
     */
    override fun isAvailable(book: MyLibraryBook?): Boolean {
        return book?.let { bookItem ->
            loadedBooks?.any { it.cid == bookItem.cid }
        } ?: false
    }

    override fun getBook(bookId: String): q00.r_2<Book> {
        return bookApi.getBook(bookId)
    }

    override fun purchaseProduct(bookPurchaseProduct: BookPurchaseProduct): q00.r_2<Unit> {
        val service = purchaseService.service.currentService

        // The body is a JSON object with one property, for example {"ProductToken":"abc"} for
        // token abc. A missing purchase resource gives an empty base URL.
        val request = RestRequest(service, OnlineViewResource.bookPurchaseResource.firstItem ?: "", "v1/purchase/checkout").also {
            val json = JsonObject().also { propObject ->
                propObject.addProperty("ProductToken", bookPurchaseProduct.token)
            }
            it.requestBody = json.toString()
        }
        return e10.u_2(e10.r_2(request.post(), JsonDrainer), ThrottleErrorMapper)
    }

    /**
     * The next addListener or observeHasLicenses call loads again. loadedBooks is left as it is,
     * so the licensed catalog stays cached.
     */
    override fun clear() {
        bannerBooks = emptyList()
        disposables.d()
        booksAvailable = Resource.Empty()
        featuredState = Resource.Empty()
    }

    override fun getDownloadUrl(myLibraryBookItem: MyLibraryBook): q00.r_2<Unit> {
        val bookId = myLibraryBookItem.cid.toInt()
        return e10.r_2(RestRequest(libraryService.service.currentService, OnlineViewResource.bookUsersResource.firstItem ?: "", "v1/library/books/$bookId").also {
            it.method = "DELETE"
        }.execute(), JsonIgnorer)
    }

    override fun getMyLibraryItems(): q00.r_2<List<MyLibraryBookSingleItem>> {
        // An explicit TypeToken lets processError parse the response as a list of
        // MyLibraryBookSingleItem despite generic erasure.
        return e10.r_2(RestRequest(libraryService.service.currentService, OnlineViewResource.bookUsersResource.firstItem ?: "", "v1/library").get()) { gsonString: JsonElement ->
            libraryService.processError<List<MyLibraryBookSingleItem>>(gsonString, object : TypeToken<List<MyLibraryBookSingleItem?>?>() {}.type)
        }
    }

    override fun observeHasLicenses(): q00.r_2<Boolean> {
        synchronized(this) {

            val isCatalog = DraviNoApp.getExistingInstance().appConfiguration.catalogSettings.booksSection
            val catalogUrl = OnlineViewResource.bookCatalogResource.firstItem
            t80.a_2.a.n("DefaultBooksRepository")
            t80.a_2.a.f("DefaultBooksRepository | isBooksAvailable | param == $isCatalog | url == $catalogUrl")

            val notEmpty = booksAvailable

            if (notEmpty is Resource.Success) {
                return q00.r_2.h(notEmpty.data)
            } else {
                val isOldNav = !DraviNoApp.getExistingInstance().navigationBarHost.isNewNavigation()
                val catalogOn = DraviNoApp.getExistingInstance().appConfiguration.catalogSettings.booksSection
                val hasUrl = !OnlineViewResource.bookCatalogResource.firstItem.isNullOrEmpty()

                // A search is made only when the books section is on, a catalog URL exists and the
                // old navigation is in use. In any other case the answer is false and nothing is
                // cached.
                return if (catalogOn && hasUrl && isOldNav) {
                    // Search errors go to FallbackOnError. The callback stores Success(total > 0):
                    // meta.total 12 stores true, and a missing meta counts as 0 and stores false.
                    val firstPage = e10.k_2(e10.u_2(bookApi.search(0), FallbackOnError)) { bookPagedResult: BookPagedResult ->
                        booksAvailable = Resource.Success((bookPagedResult.meta?.total ?: 0) > 0, false)
                    }
                    // The cast relies on the callback above having already stored a Success for
                    // this result.
                    e10.r_2(firstPage) { _: BookPagedResult -> (booksAvailable as Resource.Success<Boolean>).data }
                        .o(n10.a_2.c)
                } else {
                    q00.r_2.h(false)
                }
            }
        }
    }

    override fun getLicense(book : Book, useSample: Boolean): q00.r_2<License> {
        // The sample id is used only when useSample is set. If useSample is true but there is no
        // sample, content.contentId is used. If neither is present the id is empty and the call
        // fails with "No content".
        val contentId = (if (useSample) book.sample?.contentId else null)
            ?: book.content?.contentId
            ?: ""

        return if (contentId.isNotEmpty())
            e10.r_2(
                e10.m_2(q00.r_2.h(OnlineViewResource.bookAccessResource.firstItem)) { url: String ->
                    licenseService.post(url, contentId)
                }
            ) { response: JsonElement -> licenseService.processError<License>(response) }
        else
            q00.r_2.g(Exception("No content"))
    }


    override fun observePagedBooks(): Resource<BookPagedResult> {
        return featuredState
    }

    override fun searchBooks(
        continuationToken: String?,
        page: Int,
        newspaperFilter: NewspaperFilter)
    : q00.r_2<BookPagedResult> {

        // Only Book filters produce a request. A Book filter without one of the four types throws
        // at call time, not through the returned result.
        return when (newspaperFilter.type) {
            Publication.PublicationType.Book -> {
                when (newspaperFilter.booksFilter?.type) {
                    NewspaperFilter.BooksFilter.BooksFilterType.FEATURED -> {
                        loadBooksPage(
                            page, continuationToken, newspaperFilter, FeaturedCatalogQuery(this)
                        )
                    }
                    NewspaperFilter.BooksFilter.BooksFilterType.NEWS_RELEASES -> {
                        loadBooksPage(
                            page, continuationToken, newspaperFilter, NewReleasesCatalogQuery(this)
                        )
                    }
                    NewspaperFilter.BooksFilter.BooksFilterType.JUST_ADDED -> {
                        loadBooksPage(
                            page, continuationToken, newspaperFilter, AddedBooksQuery(this)
                        )
                    }
                    NewspaperFilter.BooksFilter.BooksFilterType.ALL -> {
                        loadBooksPage(
                            page, continuationToken, newspaperFilter, FilteredBooksQuery(this)
                        )
                    }
                    else -> throw IllegalStateException("Book type should have filter.")
                }
            }
            // Filters for other publication types get an empty page.
            else -> q00.r_2.h(BookPagedResult())
        }
    }

    override fun getCachedBooks(): List<Book> {
        return bannerBooks
    }

    /**
     * The BooksId is serialized with the search service's Gson as the POST body. The items of the
     * BookPagedResult response are returned, or an empty list when they are null.
     */
    override fun getBooksById(id: BooksId): q00.r_2<List<Book>> {
        return e10.r_2(RestRequest(bookApi.serviceManager.currentService,
            OnlineViewResource.bookCatalogResource.firstItem ?: "", "v1/books").also {
            it.requestBody = bookApi.gson.toJson(id)
        }.post()) { s: JsonElement -> bookApi.gson.fromJson(s, BookPagedResult::class.java).items ?: emptyList() }
    }

    // Load banner books by sync call.
    override fun refresh() {
        t80.a_2.a.n("DefaultBooksRepository")
        t80.a_2.a.a("loadBooksForBannerSync")

        try {
            // The banner holds 4 items when isSdkAtLeastThree() is true, otherwise 3. The same
            // number is the first argument to fetchPagedBooks.
            val pageSize = if (FeedViewHolderFactory.isSdkAtLeastThree()) 4 else 3

            val featuredFilter = CatalogFilters
                .createAllFilter()

            // Featured books are topped up with recently added ones when there are too few.
            val filter = e10.m_2(
                fetchPagedBooks(
                    pageSize,
                    null,
                    featuredFilter, listOf(ListSource.featured))
            ) { featured: BookPagedResult ->
                if ((featured.items?.size ?: 0) < pageSize) {
                    // This runs when there are fewer featured items than pageSize. A just-added
                    // search is made and its result goes through RecentlyAddedLoader. With
                    // pageSize 4, 2 featured books trigger it, while 4 are used directly.
                    val allBooksFilter = CatalogFilters
                        .createAllFilter()

                    e10.m_2(
                        fetchPagedBooks(
                            pageSize,
                            null,
                            allBooksFilter, listOf(ListSource.justadded)
                        ), RecentlyAddedLoader(pageSize, this))
                } else q00.r_2.h(featured)
            }
                .e() as BookPagedResult

            // Only a result with at least pageSize items fills the banner. A shorter one clears
            // it: 3 items with pageSize 4 leaves bannerBooks empty.
            this.bannerBooks = if ((filter.items?.size ?: 0) >= pageSize) {
                filter.items ?: emptyList()
            } else
                emptyList()
        }
        catch (e: Throwable)
        {
            // Failures are only logged, and bannerBooks keeps its previous value.
            t80.a_2.a.n("DefaultBooksRepository")
            t80.a_2.a.c(e.message.orEmpty())
        }
    }

    override fun addListener(listener: StateListener) {

        // Only a call that finds featuredState Empty starts a load, and it switches the state to
        // loading first. Later calls before clear neither start another load nor register their
        // listener.
        featuredState.also {
            if (it is Resource.Empty) {
                featuredState = it.toLoading()

                CatalogFilters
                    .createBooksFilterDefault(NewspaperFilter.BooksFilter(NewspaperFilter.BooksFilter.BooksFilterType.FEATURED), 1)
                    .let { filter ->
                        val featuredBooks = e10.m_2(observeHasLicenses(), BooksAvailableLoader(this, filter))
                            .o(n10.a_2.c).i(r00.a_2.a())
                        // StateUpdater gets the listener for results and ErrorStateUpdater handles
                        // failures. Keeping the observer in disposables lets clear reach it.
                        val observer = y00.g_2(
                            StateUpdater(this, listener),
                            ErrorStateUpdater(this))
                        featuredBooks.c(observer)
                        disposables.c(observer)
                    }
            }
        }
    }

    override fun renewLicense(book: Book): q00.r_2<BookRenewLicense> {
        // A null book id yields an error without sending any request.
        book.id?.let { bookId ->
            return e10.r_2(RestRequest(purchaseService.service.currentService, OnlineViewResource.bookAccessResource.firstItem ?: "",
                "v1/books/$bookId/license/renew").post()) { json: JsonElement -> purchaseService.processError<BookRenewLicense>(json) }
        } ?: return q00.r_2.g(Exception("Book id can not be null."))
    }

    override fun getBookInfo(book: Book?): q00.r_2<PurchaseState> {
        if (book == null || book.id == null) return q00.r_2.h(PurchaseState.Failed.INSTANCE)

        val id = book.id!!

        val accessStatus = e10.r_2(RestRequest(purchaseService.service.currentService,
            OnlineViewResource.bookAccessResource.firstItem ?: "",
            "v1/books/$id/licenses/effective")
            .get()) { json: JsonElement -> purchaseService.processError<BookAccessStatus>(json) }

        return e10.m_2(accessStatus) { bookAccessStatus: BookAccessStatus ->
            if (bookAccessStatus.available == true)
                q00.r_2.h(PurchaseState.Pending())
            else {
                val prn = book.prn
                e10.m_2(
                    if (prn.isNullOrEmpty())
                        q00.r_2.h(emptyList<BookPurchaseProduct>())
                    else
                        e10.r_2(RestRequest(purchaseService.service.currentService,
                            OnlineViewResource.bookPurchaseResource.firstItem ?: "", "v1/purchase/products").also {
                            it.addQueryParam("prn", prn)
                        }.get()) { json: JsonElement -> purchaseService.processError<List<BookPurchaseProduct>>(json) },
                    FirstFreeProductSelector
                )
            }
        }
    }

    override fun getBooksPage(page: Int, query: String, continuationToken: String?): q00.r_2<BookPagedResult> {
        // A continuation token takes precedence, and the query is then ignored.
        return if (continuationToken != null) {
            bookApi.continueSearch(page, continuationToken)
        } else {
            bookApi.search(page, query)
        }
    }

    fun fetchPagedBooks(
        page: Int,
        continuationToken: String?,
        filter: NewspaperFilter,
        sources: List<ListSource>?,
    ): q00.r_2<BookPagedResult> {
        // With a token, the filter and sources are ignored. Otherwise each filter field that is
        // present becomes a one-element list, and absent fields stay null. A contributor is sent
        // only when both its id and role are set, as one (id, role) pair.
        return if (continuationToken != null)
            bookApi.continueSearch(page, continuationToken)
        else {
            val categoryIds = filter.booksFilter?.categoryId
                ?.let { listOf(it.toInt()) }
            val isoCode = filter.language?.isoCode
            val languageCodes = isoCode
                ?.let { listOf(it) }
            val contributorSet = filter.booksFilter?.contributorId
                ?.let { id ->
                    filter.booksFilter?.contributorRole?.let { role ->
                        listOf(Pair(id, role))
                    }
                }
            val seriesIds = filter.booksFilter?.seriesId
                ?.let { listOf(it.toInt()) }
            val publishIds = filter.booksFilter?.publisherId
                ?.let { listOf(it.toInt()) }
            bookApi.search(page, "",
                categoryIds, seriesIds, publishIds, languageCodes,
                contributorSet, sources)
        }
    }

    private fun loadBooksPage(
        page: Int,
        continuationToken: String?,
        filter: NewspaperFilter,
        loader : (Int, String?, NewspaperFilter) -> io.reactivex.Single<BookPagedResult>,
    )
    :  e10.m_2<*, BookPagedResult> {

        // Licensed books are fetched once and then kept in memory.
        val catalog = loadedBooks
            ?.let { q00.r_2.h(it) }
            ?: OnlineViewResource.bookAccessResource.firstItem
                .let { url: String? ->
                    val licenses = purchaseService.service.currentService
                        .let { e10.r_2(RestRequest(it, url ?: "", "v1/licenses/effective").get()) { json: JsonElement -> purchaseService.processError<List<License>>(json) } }
                    // ActiveBooksMapper and BooksLicenseConverter turn the effective licenses into
                    // books. The list is stored in loadedBooks so later pages skip this request.
                    e10.k_2(c10.b_2(licenses, ActiveBooksMapper).f(BooksLicenseConverter(this)).p()) { books: List<Book> ->
                        loadedBooks = books
                    }
                }

        // Catalog errors go to ErrorToEmptyResult. The result then passes to FetchPagedCallback
        // and finally to the loading callback that wraps the query object, each given the same
        // page, token and filter.
        return e10.m_2(
            e10.m_2(
                e10.u_2(catalog, ErrorToEmptyResult),
                FetchPagedCallback(this, page, continuationToken, filter)),
            BooksLoadingCallback(loader, page, continuationToken, filter, this))
    }
}
