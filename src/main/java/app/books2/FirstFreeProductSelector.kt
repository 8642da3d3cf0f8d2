/*
 * Maps a product list to a purchase state wrapped in a Single, choosing the first product whose
 * price is exactly zero.
 */
package app.books2

import io.reactivex.Single as CommentSingle
import com.evsanor.dravino.android.core.catalog.books.data.model.BookPurchaseProduct
import app.purchase.PurchaseState

object FirstFreeProductSelector : (List<BookPurchaseProduct>) -> CommentSingle<PurchaseState> {
  override fun invoke(products: List<BookPurchaseProduct>): CommentSingle<PurchaseState> {
    val product = products.find { it.price == 0.0f }
    return CommentSingle.just(
      when {
        product != null -> PurchaseState.Purchasing(product)
        products.isNotEmpty() -> PurchaseState.Failed.INSTANCE
        else -> PurchaseState.Succeeded.INSTANCE
      }
    )
  }
}
