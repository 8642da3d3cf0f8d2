/*
 * Runs one of four blocking jobs chosen by taskId, so callers can wrap it in a Callable-based
 * Single on an IO scheduler. The jobs are: saving config JSON to a private file, applying a sync
 * session's changes, loading a Lottie composition from assets, or executing a request.
 */
package app.books2

import android.content.Context
import app.api.NdRequest
import app.core.OptionalValue
import com.airbnb.lottie.LottieCompositionFactory as ImageLoader
import app.sync.SetMerger
import app.sync.SyncRequest
import app.sync.SyncSession
import com.airbnb.lottie.LottieAnimationView
import com.google.gson.JsonElement
import com.evsanor.dravino.android.core.Service
import java.util.concurrent.Callable

class BackgroundTask(
  val taskId: Int,
  val arg1: Any,
  val arg2: Any,
) : Callable<Any> {

  /**
   * arg1 and arg2 are cast per branch, so a mismatched pair throws ClassCastException only when
   * call runs.
   */
  override fun call() = when(taskId){
    // Task 0 is used by ConfigResponseHandler: MODE_PRIVATE replaces any earlier file named by
    // cacheFileName.
    0 -> (arg1 as ClientConfig).context.openFileOutput(arg1.cacheFileName, Context.MODE_PRIVATE)
        .use { it.write((arg2 as JsonElement).toString().toByteArray()) }
    1 -> (arg1 as SyncSession).sink.submit(arg2 as SyncRequest, true)
        .let { (merger, items) ->
          SetMerger(arg2, items).run { applyChanges(calculateChanges(merger, null), null, false).result }
        }
    2 -> (arg1 as LottieAnimationView).run {
      // With caching on, the key is the asset name prefixed, e.g. asset_intro.json; otherwise no
      // cache key is given.
      return@run if (cacheComposition)
        ImageLoader.fromAssetSync(
          context,
          arg2 as String,
          "asset_$arg2"
        )
      else
        ImageLoader.fromAssetSync(context, arg2 as String, null)
    }
    else -> (arg1 as NdRequest).let { request ->
      request.execute(arg2 as Service, null)
      // A null response becomes OptionalValue.EMPTY because RxJava 2 rejects null from a Callable.
      request.response?.let { OptionalValue(it) } ?: OptionalValue.EMPTY
    }
  }
}
