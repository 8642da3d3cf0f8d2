package app

import android.content.Context
import app.billing.BillingManager
import com.android.billingclient.api.BillingClient
import injection.Factory
import injection.Provider

class ImageLoaderProvider(
  val collectionManager: EmptyHolder,
  contextProvider: q10.a_2<Context>,
) : Factory<Any> {
  val contextProvider: q10.a_2<Context> = contextProvider

  /**
   * Each call builds a new BillingManager with a fresh cache config.
   */
  override fun get(): Any {
    val context = contextProvider.get()
    collectionManager.javaClass
    val builder = BillingClient.newBuilder(context)
    // Pending one-time purchases are always enabled (prepaid plans are not); every instance shares that setting.
    builder.enablePendingPurchases()
    return BillingManager(builder)
  }
}
