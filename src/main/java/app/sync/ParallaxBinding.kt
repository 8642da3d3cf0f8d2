/*
 * Acts as a listener for four unrelated interfaces, holding three untyped slots that each method
 * casts to its own expected types. onProgress treats the slots as sync worker, context and library
 * item, and it refreshes the download notification and announces finished downloads. The other
 * methods cast the slots to other types, so an instance works only for the interface it was built
 * for.
 */
package app.sync

import android.content.Context
import app.DraviNoApp
import app.cache.EventBus
import app.download.LibraryEvent
import app.download.Issue as MyLibraryItem
import app.download3.DownloadNotifier
import com.applovin.impl.j4_2
import com.applovin.impl.mediation.MediationServiceImpl
import com.applovin.impl.mediation.g_2
import com.evsanor.dravino.android.core.ixnotor.manager.DQSyncWorker
import com.evsanor.dravino.android.view.ParallaxScrollView
import pj.o1_2
import pj.o_2
import qj.i_2
import qj.n_2
import app.firestore.m_2

class ParallaxBinding(
    val owner: Any?,
    val context: Any?,
    val item: Any?,
) : MyLibraryItem.ProgressListener, j4_2.a_2<Any?>, ParallaxScrollView.ScrollListener, m_2<Any?> {

    override fun a(o: Any?) {
        val request = item as j4_2
        val result = o as String
        g_2.e(owner as MediationServiceImpl, context as g_2, request, result)
    }

    override fun onProgress(progress: Int) {
        val worker = owner as DQSyncWorker
        val ctx = context as Context
        val libraryItem = item as MyLibraryItem
        worker.statusStore.updateDownloadNotification(ctx)
        // When the flag bit with value 4 is set, the per-item download notification is also shown.
        if ((libraryItem.flags.get() and 4) != 0) {
            DownloadNotifier.showDownloadNotification(ctx, libraryItem)
        }
        // This check runs on every progress call, so the event and catalog update follow each call
        // made while the flag is set.
        if (libraryItem.hasDownloadFlag()) {
            EventBus.instance.post(LibraryEvent.ItemDownloaded())
            DraviNoApp.getExistingInstance().myLibraryCatalog.onItemDownloaded(libraryItem)
        }
    }

    override fun get_2(): Any? {
        val store = owner as o_2
        var matchedKeys = i_2.d
        val values = HashMap<i_2, n_2>()
        // Keys whose value reports h() are folded into matchedKeys, starting from i_2.d, and every
        // entry goes into values whether it matched or not.
        for (entry in context as Iterable<*>) {
            entry as Map.Entry<*, *>
            val key = entry.key as i_2
            val value = entry.value as n_2
            if (value.h()) {
                matchedKeys = matchedKeys.d(key)
            }
            values[key] = value
        }
        val target = item as o1_2
        val targetId = target.b
        val cache = store.i
        cache.h(targetId)
        cache.b(matchedKeys, target.b)
        val changes = store.e(values)
        return store.f.e(changes.a, changes.b)
    }
}
