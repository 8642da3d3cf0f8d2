/*
 * Runs one deferred action, chosen by the integer type, against the single target object given at
 * construction. Each branch casts target to the class it expects, so a target that does not match
 * its type fails with a ClassCastException only when run() is called. The branches reset an
 * article fragment's translation state, cancel an advertising id fetch that has timed out, remove
 * a registry entry, or create three SQLite tables. Any type outside 0 to 8, negatives included,
 * takes the table-creation branch.
 */
package app.homefeed

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.database.sqlite.SQLiteDatabase
import android.os.AsyncTask
import com.applovin.impl.t5_2
import com.applovin.impl.w5_2
import com.applovin.mediation.nativeAds.MaxNativeAdView
import components.ComponentRegistry
import io.flutter.embedding.engine.renderer.FlutterRenderer
import io.flutter.plugins.webviewflutter.AndroidWebkitLibraryPigeonInstanceManager
import org.prebid.mobile.LogUtil
import org.prebid.mobile.rendering.mraid.methods.MraidStorePicture
import org.prebid.mobile.rendering.utils.helpers.AdvertisingIdManager
import pj.i1_2
import app.core.Resource as ResourceState

/**
 * Both fields are read-only references, so one instance performs the same branch every time it is
 * run.
 */
class CleanupTask(@JvmField val target: Any, @JvmField val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                target as ArticleFlowTextViewFragment
                // Reports translation as a Success built from an empty string and false, with null
                // as the second argument.
                target.updateTranslationState(ResourceState.Success("", false) as ResourceState<Boolean>, null)
            }
            1 -> {
                t5_2.e(target as t5_2)
            }
            2 -> {
                w5_2.e(target as w5_2)
            }
            3 -> {
                // AppLovin MaxNativeAdView's lambda; nothing in the tree builds CleanupTask with kind 3.
                throw UnsupportedOperationException("AppLovin runs this itself: MaxNativeAdView runs its own posted step (MaxNativeAdView.c)")
            }
            4 -> {
                // Prebid MraidStorePicture's lambda ("Save image?" dialog on a live Activity); nothing in the tree builds CleanupTask with kind 4.
                throw UnsupportedOperationException("Prebid runs this itself: MraidStorePicture shows its save-image dialog")
            }
            5 -> {
                target as AdvertisingIdManager.FetchTask
                // Only a fetch that has not reached FINISHED is cancelled, so a timeout that fires
                // after the fetch completed leaves the static field b untouched.
                if (target.status != AsyncTask.Status.FINISHED) {
                    // Cancel the task due to timeout.
                    LogUtil.e(
                        3,
                        AdvertisingIdManager::class.java.simpleName,
                        "Canceling advertising id fetching due to timeout."
                    )
                    // cancel(true) allows the worker thread to be interrupted; b is cleared only
                    // on this timeout path.
                    target.cancel(true)
                    AdvertisingIdManager.b = null
                }
            }
            6 -> {
                // Only checks the target's type; nothing else is done.
                target as FlutterRenderer.f_2
            }
            7 -> {
                AndroidWebkitLibraryPigeonInstanceManager.a(target as AndroidWebkitLibraryPigeonInstanceManager)
            }
            8 -> {
                target as ComponentRegistry.Entry
                target.onRemove()
            }
            else -> {
                // The database comes from the target's field a, and the three tables are created
                // in this order; the statements have no IF NOT EXISTS, so execSQL throws
                // SQLException if any of them already exists.
                val database: SQLiteDatabase = (target as i1_2).a
                database.execSQL(
                    "CREATE TABLE mutation_queues (" +
                        "uid TEXT PRIMARY KEY, " +
                        "last_acknowledged_batch_id INTEGER, " +
                        "last_stream_token BLOB)"
                )
                // The key is the pair (uid, batch_id), so one uid can hold many batches but each
                // batch id only once.
                database.execSQL(
                    "CREATE TABLE mutations (" +
                        "uid TEXT, " +
                        "batch_id INTEGER, " +
                        "mutations BLOB, " +
                        "PRIMARY KEY (uid, batch_id))"
                )
                // The key (uid, path, batch_id) allows one row per document path for each batch of
                // a uid.
                database.execSQL(
                    "CREATE TABLE document_mutations (" +
                        "uid TEXT, " +
                        "path TEXT, " +
                        "batch_id INTEGER, " +
                        "PRIMARY KEY (uid, path, batch_id))"
                )
            }
        }
    }
}
