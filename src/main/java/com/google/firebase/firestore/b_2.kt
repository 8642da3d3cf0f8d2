/*
 * Bundles two untyped values, b and c, with several callback interfaces. Each override casts b and
 * c to the types it needs, so an instance only works through the interface that matches what it
 * was built with. Each method reads only b and c and keeps no other state.
 */
package com.google.firebase.firestore

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.view.PublicationsListToolbar
import io.flutter.plugins.firebase.firestore.FlutterFirebaseFirestorePlugin
import io.flutter.plugins.firebase.firestore.streamhandler.TransactionStreamHandler
import menu.StorageItem as FilterMenu

class b_2(
    @JvmField val b: Any,
    @JvmField val c: Any
) : z5.q_2,
    FilterMenu.FilterListener, TransactionStreamHandler.OnTransactionStartedListener, uj.i_2<Any, Any>,
    Continuation<Any, Any?> {
    override fun d(): Array<z5.m_2> {
        val source = b as androidx.media3.exoplayer.source.d_2
        val format = c as androidx.media3.common.a_2
        return arrayOf<z5.m_2>(if (source.c.c(format)) t6.j_2(source.c.b(format), format) else androidx.media3.exoplayer.source.d_2.b_2(format))
    }

    override fun onSelected(position: Int) {
        val root = b as PublicationsListToolbar
        val filter = c as NewspaperFilter

        root.catalogSource?.dismiss()
        // The sort order is set before populateMenu runs, so both the rebuilt menu and the
        // onSortChanged listener see Rate.
        filter.sortOrder = NewspaperFilter.SortOrder.Rate
        root.populateMenu(filter)
        root.detailsListener?.onSortChanged(filter)
    }

    override fun onStarted(transaction: b1_2) {
        FlutterFirebaseFirestorePlugin.K(
            b as FlutterFirebaseFirestorePlugin,
            c as String,
            transaction
        )
    }

    override fun then(task: Task<Any>): Any? {
        val root = b as c_2
        val tcs = c as TaskCompletionSource<Any>
        // On success the result map goes through d_2 together with root into tcs; on failure the
        // task's exception is passed to tcs instead.
        if (task.isSuccessful) {
            tcs.setResult(d_2(root, task.result as Map<String?, Any?>))
        } else {
            tcs.setException(task.exception!!)
        }
        return null
    }

    override fun apply(input: Any): Any {
        var result: Boolean
        val root = b as nj.e0_2
        // Returns true when root.g accepts the input; otherwise it is true only if input.a is in
        // set c.
        if (root.g(input as qj.n_2)) {
            result = true
        } else {
            val set = c as Set<Any>
            result = set.contains(input.a)
        }
        return result
    }

}
