/*
 * Runs one of twelve deferred actions, chosen by type, against the target given at construction,
 * casting target to the class each branch expects. Most branches are single calls: an empty-state
 * update, a WebView destroy, an adapter refresh, a preferences commit, a tooltip hide, and a
 * registry removal. The larger branches shut down a Firestore remote store and its gRPC channel,
 * create an overlay table with two indexes, handle an online-state timeout, drain a task queue, or
 * decrement a counter. Any type above 10 or below 0 takes the counter branch.
 */
package app.homefeed

import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.webkit.WebView
import com.applovin.impl.k2_2
import com.applovin.impl.w1_2
import com.google.android.gms.tasks.Tasks
import com.evsanor.dravino.android.NewspaperView
import components.ComponentRegistry
import com.google.common.base.Preconditions
import pj.i1_2
import pj.m1_2
import scheduling.TaskQueue
import work.QueuedTask
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

class RunnableTask(@JvmField val target: Any, @JvmField val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                target as ArticleFlowTextViewFragment
                target.updateEmptyState(true)
            }
            1 -> {
                target as WebView
                target.destroy()
            }
            2 -> {
                target as k2_2
                target.notifyDataSetChanged()
            }
            3 -> {
                target as SharedPreferences.Editor
                // commit() writes synchronously and its boolean result is ignored.
                target.commit()
            }
            4 -> {
                w1_2.a(target as w1_2)
            }
            5 -> {
                target as NewspaperView
                target.tooltip?.hide()
            }
            6 -> {
                target as ComponentRegistry.Entry
                target.onRemove()
            }
            7 -> {
                target as nj.t_2
                val remoteStore = target.h
                uj.k_2.a("RemoteStore", "Shutting down")
                // The order is: shut down e, set h to false, call a(), then close the channel.
                remoteStore.e.shutdown()
                remoteStore.h = false
                remoteStore.a()
                val channelTask = remoteStore.d.c.d
                run channelShutdown@{
                    // Tasks.await blocks the current thread until the channel task finishes. If
                    // that task failed or the wait is interrupted, the labeled block exits early
                    // and skips the channel shutdown, but the steps after the block still run.
                    val channel: io.grpc.ManagedChannel = try {
                        Tasks.await(channelTask.a)
                    } catch (e: ExecutionException) {
                        uj.k_2.d(
                            com.google.firebase.firestore.remote.i_2::class.java.simpleName,
                            "Channel is not initialized, shutdown will just do nothing. Channel initializing run into exception: %s",
                            e
                        )
                        return@channelShutdown
                    } catch (e: InterruptedException) {
                        uj.k_2.d(
                            com.google.firebase.firestore.remote.i_2::class.java.simpleName,
                            "Interrupted while retrieving the gRPC Managed Channel"
                        )
                        // The interrupt flag is restored so that callers can still see the
                        // interrupt that was caught here.
                        Thread.currentThread().interrupt()
                        return@channelShutdown
                    }
                    channel.shutdown()
                    try {
                        val unit = TimeUnit.SECONDS
                        // The first wait allows 1 second. If it returns false, shutdownNow() is called and
                        // a second wait allows 60 seconds. Only that second failure is logged as
                        // an error.
                        if (!channel.awaitTermination(1L, unit)) {
                            uj.k_2.a(
                                com.google.firebase.firestore.remote.i_2::class.java.simpleName,
                                "Unable to gracefully shutdown the gRPC ManagedChannel. Will attempt an immediate shutdown."
                            )
                            channel.shutdownNow()
                            if (!channel.awaitTermination(60L, unit)) {
                                uj.k_2.d(
                                    com.google.firebase.firestore.remote.i_2::class.java.simpleName,
                                    "Unable to forcefully shutdown the gRPC ManagedChannel."
                                )
                            }
                        }
                    } catch (e: InterruptedException) {
                        // An interrupt during either wait still reaches shutdownNow() before the flag is
                        // restored.
                        channel.shutdownNow()
                        uj.k_2.d(
                            com.google.firebase.firestore.remote.i_2::class.java.simpleName,
                            "Interrupted while shutting down the gRPC Managed Channel"
                        )
                        Thread.currentThread().interrupt()
                    }
                }
                // These steps run whether or not the channel was obtained: state is reset to
                // UNKNOWN, M0() is called on f, and each stream is stopped when present.
                remoteStore.g.c(nj.c0_2.UNKNOWN)
                target.f.M0()
                val stream: m1_2? = target.l
                stream?.stop()
                val eventStream: pj.e_2.a_2? = target.k
                eventStream?.stop()
            }
            8 -> {
                val database: SQLiteDatabase = (target as i1_2).a
                // document_overlays has one row per (uid, collection_path, document_id). The two
                // indexes must come after the table, because CREATE INDEX requires the table to
                // exist.
                database.execSQL("CREATE TABLE document_overlays (uid TEXT, collection_path TEXT, document_id TEXT, collection_group TEXT, largest_batch_id INTEGER, overlay_mutation BLOB, PRIMARY KEY (uid, collection_path, document_id))")
                database.execSQL(
                    "CREATE INDEX " +
                        "batch_id_overlay" +
                        " ON " +
                        "document_overlays" +
                        " (" +
                        "uid, largest_batch_id)"
                )
                database.execSQL(
                    "CREATE INDEX " +
                        "collection_group_overlay" +
                        " ON " +
                        "document_overlays" +
                        " (" +
                        "uid, collection_group)"
                )
            }
            9 -> {
                target as com.google.firebase.firestore.remote.j_2
                // c is cleared first; checkState then throws IllegalStateException if state a is
                // no longer UNKNOWN.
                target.c = null
                Preconditions.checkState(
                    target.a == nj.c0_2.UNKNOWN,
                    "Timer should be canceled if we transitioned to a different state."
                )
                // Locale.ENGLISH keeps the digits independent of the device locale. The literal 10
                // yields "Backend didn't respond within 10 seconds", and a newline is appended
                // when the text is passed on.
                val message = String.format(Locale.ENGLISH, "Backend didn't respond within %d seconds", 10)
                target.a("$message\n")
                // State moves to OFFLINE only after the message has been passed.
                target.b(nj.c0_2.OFFLINE)
            }
            10 -> {
                target as TaskQueue
                // Run queued tasks in order until the queue is empty or a task is active.
                while (true) {
                    // pendingTasks is reread on each pass. A task is removed only after its
                    // runnable returns, so a runnable that throws stays at index 0. If a run sets
                    // activeTask, that task is still removed and the loop stops at the next check.
                    // For example, three tasks that never set activeTask run in order and leave
                    // the list empty.
                    val pending = target.pendingTasks
                    if (pending.isEmpty() || target.activeTask != null) {
                        return
                    }
                    (pending[0] as QueuedTask).runnable.run()
                    pending.removeAt(0)
                }
            }
            else -> {
                target as x5.c_2
                // Reaching exactly 0 calls d.a(), while going below 0 throws with the count
                // instead. For example, l of 1 becomes 0 and triggers d.a(), and l of 0 becomes -1
                // and throws.
                --target.l
                if (target.l <= 0) {
                    if (target.l < 0) throw IllegalStateException(target.l.toString())
                    target.d.a()
                }
            }
        }
    }
}
