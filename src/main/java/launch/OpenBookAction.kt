package launch

import android.app.Activity
import books.MyLibraryBook
import com.evsanor.dravino.android.core.RouterFragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import openbook.BookOpener

/**
 * Opens a library book once its content was loaded (true); a book that could not be loaded
 * (false) stays closed.
 */
class OpenBookAction(
    @JvmField val item: MyLibraryBook,
    @JvmField val opener: BookOpener,
    @JvmField val activity: Activity,
    @JvmField val fragment: RouterFragment?,
    @JvmField val subscription: s00.a_2
) : Consumer<Boolean> {
    override fun accept(loaded: Boolean) {
        val book = item.book ?: return
        if (!loaded || activity.isFinishing) {
            return
        }
        // The opener's requests are disposed together with the thumbnail's subscription.
        val disposables = CompositeDisposable()
        subscription.c(disposables)
        opener.openBook(book, activity, fragment, disposables)
    }
}
