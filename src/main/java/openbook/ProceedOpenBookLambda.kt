/*
 * Opens the held book through openWithDialog once a purchase state arrives. OpenBookLambda is the
 * profile-resolved callback, and the activity, fragment and disposables are passed through
 * unchanged.
 */
package openbook

import android.app.Activity
import app.purchase.PurchaseState
import books.MyLibraryBook
import com.evsanor.dravino.android.core.RouterFragment

class ProceedOpenBookLambda(
    private val bookHolder: MyLibraryBook,
    private val openBookHelper: BookOpener,
    private val activity: Activity,
    private val fragment: RouterFragment,
    private val disposables: s00.a_2,
) : (PurchaseState) -> Unit {

    override fun invoke(purchaseState: PurchaseState) {
        // A Pending purchase forces the non-digital engine even when isDigital is true; any other
        // state uses the book's own flag.
        val digital = if (purchaseState is PurchaseState.Pending) false else bookHolder.isDigital
        val book = bookHolder.book

        openBookHelper.openWithDialog(
            book = book,
            useDigitalPressRayEngine = digital,
            onProfileResolved = OpenBookLambda(bookHolder, activity),
            activity = activity,
            fragment = fragment,
            disposables = disposables
        )
    }
}
