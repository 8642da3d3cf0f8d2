/*
 * Builds JSON search requests for the book catalogue, posts them with RestRequest to the default
 * service under the catalogue resource path, and turns each JSON answer into a BookPagedResult.
 * The sort-based search returns an RxJava Single, while continueSearch and the query-based search
 * wrap the same Single with asSingleOfTree. The shared gson instance writes every request body,
 * and GsonProvider.gson reads the answers. Every search returns an empty page when no default
 * service is set, but getBookById does not check for one.
 */
package app.books

import app.api.OnlineTokenProvider
import app.resourcedownload.OnlineViewResource
import app.storage2.GsonProvider
import app.sections.ListSource
import bookservices.BooksServices
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.evsanor.dravino.android.core.ServiceManager
import com.evsanor.dravino.android.core.catalog.books.data.model.Book
import com.evsanor.dravino.android.core.catalog.books.data.model.BookPagedResult
import com.evsanor.dravino.android.core.catalog.books.data.model.search.BookSearchAggregatesCategory
import com.evsanor.dravino.android.core.catalog.books.data.model.search.BookSearchAggregatesLanguage
import com.evsanor.dravino.android.core.catalog.books.data.model.search.BookSearchAggregatesRequest
import com.evsanor.dravino.android.core.catalog.books.data.model.search.BookSearchContinuationRequestBody
import com.evsanor.dravino.android.core.catalog.books.data.model.search.BookSearchContributorRequest
import com.evsanor.dravino.android.core.catalog.books.data.model.search.BookSearchRequestDto
import com.evsanor.dravino.android.core.net.RestRequest
import io.reactivex.Single

class BookSearchService(
    val serviceManager: ServiceManager,
    private val booksServices: BooksServices,
    onlineServicesAccessTokenProvider: OnlineTokenProvider,
) {

    /**
     * serializeNulls means filters left null go out as explicit JSON nulls instead of being
     * dropped from the body.
     */
    val gson = GsonBuilder().serializeNulls().create()

    /**
     * Sort-based search that also asks for language and category aggregates, each built with a
     * null first argument, "alpha" and true.
     */
    fun search(
        pageSize: Int,
        sort: String? = null,
        audiences: List<Int>?,
        formats: List<Int>?,
        categories: List<Int>?,
        languages: List<String>?,
        contributors: List<Pair<Int, String>>?,
        flag: List<ListSource> = emptyList()
    ): Single<BookPagedResult> {
        // Returning early means a RestRequest is never built with a null service; the caller gets
        // an empty page rather than an error.
        if (serviceManager.defaultService == null) {
            return Single.just(BookPagedResult())
        }

        // Each pair becomes one BookSearchContributorRequest built from first and then second; a
        // null list stays null and is sent as a JSON null.
        val mappedContributors = contributors?.map {
            BookSearchContributorRequest(it.first, it.second)
        }

        // The first five arguments are positional, so their order must follow the constructor.
        // Only the first audience scopes the category aggregate: with audiences [3, 7] it gets 3,
        // and with null or an empty list it gets null.
        val requestDto =
            BookSearchRequestDto(
                sort,
                languages,
                audiences,
                formats,
                mappedContributors,
                aggregates = BookSearchAggregatesRequest(
                    language =  BookSearchAggregatesLanguage(null, "alpha", true),
                    category =  BookSearchAggregatesCategory(null, "alpha", true, audiences?.firstOrNull())
                ),
                size = pageSize,
                flag = flag,
                categories = categories
            )

        // With no first item in bookCatalogResource, the resource part falls back to an empty
        // string.
        return RestRequest(
            serviceManager.defaultService,
            OnlineViewResource.bookCatalogResource.firstItem ?: "",
            "v1/books/search"
        ).apply {
            requestBody = gson.toJson(requestDto)
        }.post().mapToPagedResultResponse()
    }

    /**
     * Posts the continuation token and page size to the continue endpoint and parses the answer
     * the same way as the searches.
     */
    fun continueSearch(pageSize: Int, continuationToken: String): q00.r_2<BookPagedResult> {
        if (serviceManager.defaultService == null) {
            return q00.r_2.h(BookPagedResult())
        }

        val requestBodyDto =
            BookSearchContinuationRequestBody(
                continuationToken,
                pageSize,
            )

        return RestRequest(
            serviceManager.defaultService,
            OnlineViewResource.bookCatalogResource.firstItem ?: "",
            "v1/books/search/continue"
        ).apply {
            this.requestBody = gson.toJson(requestBodyDto)
        }.post().mapToPagedResultResponse().asSingleOfTree()
    }

    /**
     * The catalogue search of DefaultBooksRepository: a page of [pageSize] books matching the
     * query and the filters given (null: not filtered); a size of 0 only asks for the total.
     * Without a default service the page is empty, as for the other searches.
     */
    fun search(
        pageSize: Int,
        query: String? = null,
        categories: List<Int>? = null,
        series: List<Int>? = null,
        publishers: List<Int>? = null,
        languages: List<String>? = null,
        contributors: List<Pair<Int, String>>? = null,
        sources: List<ListSource>? = null,
    ): q00.r_2<BookPagedResult> {
        if (serviceManager.defaultService == null) {
            return q00.r_2.h(BookPagedResult())
        }
        // An empty query is turned into null, so "" and null produce the same body. A null sources
        // list becomes an empty list, so flag is always sent as an array.
        val requestDto = BookSearchRequestDto(
            query = query?.takeIf { it.isNotEmpty() },
            language = languages,
            category = categories,
            series = series,
            contributor = contributors?.map { BookSearchContributorRequest(it.first, it.second) },
            size = pageSize,
            flag = sources ?: emptyList(),
            publisher = publishers,
        )
        return RestRequest(
            serviceManager.defaultService,
            OnlineViewResource.bookCatalogResource.firstItem ?: "",
            "v1/books/search"
        ).apply {
            requestBody = gson.toJson(requestDto)
        }.post().mapToPagedResultResponse().asSingleOfTree()
    }

    /** The same answer as the tree's Single type (q00.r_2), which the book repository returns. */
    private fun <T : Any> Single<T>.asSingleOfTree(): q00.r_2<T> = e10.r_2(this) { value: T -> value }

    /**
     * Unlike the searches, this GET runs even when defaultService is null. Each response is mapped
     * through parse() into a BookDto.
     */
    fun getBookById(id: String): Single<BookDto> {
        return RestRequest(
            serviceManager.defaultService,
            OnlineViewResource.bookCatalogResource.firstItem ?: "",
            "v1/books/${id}"
        ).get().map {
            it.parse()
        }
    }

    /** The catalogue book [id] (DefaultBooksRepository.getBook). */
    fun getBook(id: String): q00.r_2<Book> = e10.r_2(getBookById(id)) { dto: BookDto -> dto.book }

    /**
     * Only a JSON object is parsed. An array, a primitive or a JSON null gives an empty
     * BookPagedResult instead of a failed Single.
     */
    private fun Single<JsonElement>.mapToPagedResultResponse(): Single<BookPagedResult> {
        return map { jsonElement: JsonElement ->
            return@map if (jsonElement.isJsonObject) {
                GsonProvider.gson.fromJson(jsonElement, BookPagedResult::class.java)
            } else {
                BookPagedResult()
            }
        }
    }

}
