package app

import android.content.Context
import app.billing.BillingManager
import cacheindex.CacheConfig
import cacheindex.CachePolicy
import injection.Factory
import injection.Provider

class ImageLoaderProvider(
  val collectionManager: EmptyHolder,
  contextProvider: Factory<Context>,
) : Factory<Any> {
  val contextProvider: Provider<Context> = contextProvider

  /**
   * Each call builds a new BillingManager with a fresh cache config.
   */
  override fun get(): Any {
    val context = contextProvider.get()
    collectionManager.javaClass
    val builder = CacheConfig.Builder(context)
    // The cache policy is always built with false; every instance shares that setting.
    builder.policy = CachePolicy(false)
    return BillingManager(builder)
  }
}
