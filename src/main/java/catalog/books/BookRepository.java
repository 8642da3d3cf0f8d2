package catalog.books;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.catalog.books.data.model.Book;
import com.evsanor.dravino.android.core.catalog.books.data.model.BookPagedResult;
import com.evsanor.dravino.android.core.catalog.books.data.model.BookPurchaseProduct;
import com.evsanor.dravino.android.core.catalog.books.data.model.BookRenewLicense;
import com.evsanor.dravino.android.core.catalog.books.data.model.BooksId;
import com.evsanor.dravino.android.core.catalog.books.data.model.License;
import com.evsanor.dravino.android.core.catalog.books.data.model.MyLibraryBookSingleItem;

import java.util.List;

import app.core.Resource;

import app.publications.hub.StateListener;

import app.purchase.PurchaseState;

import io.reactivex.Single;

import kotlin.Unit;

import books.MyLibraryBook;

/**
 * Data source for books, library items and licenses; most reads return a Single that the
 * caller subscribes to rather than a finished value.
 */
public interface BookRepository {
    Single<Book> getBook(String string);

    /**
     * Loads the details of a library book's book from the service (getBook by its cid) before it
     * is opened and stores them on the item: true once they arrived; an item without a book gives
     * false.
     */
    default Single<Boolean> loadBook(MyLibraryBook item) {
        Book book = item.getBook();
        if (book == null) {
            return Single.just(false);
        }
        return getBook(book.getCid()).map(loaded -> { item.setBook(loaded); return true; });
    }

    Resource<BookPagedResult> observePagedBooks();

    /**
     * Returns what is already held locally, without calling the service.
     */
    List<Book> getCachedBooks();

    Single<List<Book>> getBooksById(BooksId booksId);

    void refresh();

    void addListener(StateListener stateListener);

    Single<List<MyLibraryBookSingleItem>> getMyLibraryItems();

    /**
     * The library list made of the catalog's items (issues, documents and books), in their order.
     */
    default List<app.core.Newspaper> toLibraryItems(List<? extends app.download.Issue> items) {
        return new java.util.ArrayList<>(items);
    }

    Single<Boolean> observeHasLicenses();

    Single<PurchaseState> getBookInfo(Book book);

    Single<BookRenewLicense> renewLicense(Book book);

    /**
     * The flag is passed through to the license request unchanged.
     */
    Single<License> getLicense(Book book, boolean flag);

    Single<Unit> purchaseProduct(BookPurchaseProduct bookPurchaseProduct);

    boolean isAvailable(MyLibraryBook myLibraryBook);

    Single<Unit> getDownloadUrl(MyLibraryBook myLibraryBook);

    /**
     * Drops held book data; callers reload through refresh or the observe methods.
     */
    void clear();

    /**
     * Paged fetch; the two strings are forwarded as given.
     */
    Single<BookPagedResult> getBooksPage(int page, String first, String second);

    /**
     * Search results are paged by the page argument and narrowed by the filter.
     */
    q00.r_2<BookPagedResult> searchBooks(String query, int page, NewspaperFilter newspaperFilter);
}
