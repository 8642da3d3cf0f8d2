/*
 * Runs one of sixteen deferred actions, picked by the integer kind, against a target object given
 * at construction, so one Runnable type can be posted to handlers, queues and schedulers. Kind 0
 * does the most work. It measures how much of a weakly held ad view is exposed, turns that into a
 * visibility decision for each checker and reports one result per checker. It then posts adunit.e
 * again after 200 ms until its stop condition holds or the view is gone. Kind 11 also reschedules
 * itself on its queue, and no other branch reschedules anything. The target must be the type that
 * the chosen branch casts it to, or run() throws ClassCastException.
 */
package app.tasks

import android.database.sqlite.SQLiteDatabase
import android.graphics.Rect
import android.net.ConnectivityManager
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.TextView

import androidx.core.widget.ContentLoadingProgressBar
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource
import androidx.recyclerview.widget.LinearLayoutManager

import app.sorting.RectComparator

import app.homefeed.HomeFeedSectionFragment

import app.dispatch.NetworkCapabilitiesMapper
import app.dispatch.PendingResult

import ch.laregione.app.R

import app.layout4.Article

import com.applovin.impl.sdk.f_2
import com.applovin.mediation.adapters.PrebidMaxMediationAdapter
import com.braze.ui.inappmessage.views.InAppMessageImmersiveBaseView
import com.google.firebase.messaging.w0_2
import com.evsanor.dravino.android.newspaperview.MultiActionHandler
import com.evsanor.dravino.android.radio.ui.widget.HomeFeedRadioPagePreview
import com.evsanor.dravino.android.reading.nativeflow.views.animatedimage.AnimatedImageSwitcher
import com.evsanor.dravino.android.view.OrderImageView

import app.util.ActivityUtils

import app.scheduling.TaskScheduler

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Collections

import app.publications.hub.BooksSearchViewModel as PublicationsListViewModel

import org.prebid.mobile.LogUtil
import org.prebid.mobile.rendering.models.CreativeVisibilityTracker
import org.prebid.mobile.rendering.models.internal.VisibilityTrackerOption
import org.prebid.mobile.rendering.models.internal.VisibilityTrackerResult
import org.prebid.mobile.rendering.models.ntv.NativeEventTracker.EventType
import org.prebid.mobile.rendering.utils.exposure.ViewExposure
import org.prebid.mobile.rendering.utils.exposure.ViewExposureChecker
import org.prebid.mobile.rendering.utils.helpers.Dips
import org.prebid.mobile.rendering.utils.helpers.VisibilityChecker

import app.persistence.LruGarbageCollector
import app.persistence.SqlSchema

import app.async.AsyncQueue

class DelayedViewAction: Runnable {
    /**
     * The object the selected branch acts on. The cast happens only inside run(), so a target that
     * does not match the kind fails when the action executes, not when it is constructed.
     */
    val target: Any
    /**
     * Selects the branch in run(). Kinds 0 to 14 are handled explicitly, and any other value falls
     * through to the radio page preview branch at the end.
     */
    val kind: Int


    constructor(target: Any, kind: Int) {
        this.target = target
        this.kind = kind

    }
    override fun run() {
        when(kind) {
            0 ->{
                val adunit = (target as CreativeVisibilityTracker)
                // The view is held weakly. Once it has been collected, this branch skips
                // measurement and calls adunit.b() at the bottom instead of reposting.
                val view = adunit.c.get()
                if (view != null) {
                    val checkers = adunit.d as ArrayList<VisibilityChecker>
                    val proceedAfterTracking = adunit.h
                    // Exits early when every checker's option already has d set, which the firing
                    // step below does, unless adunit.h asks tracking to continue. With no
                    // checkers, all{} is true, so an empty list also exits here when h is false.
                    if (checkers.all{it.a.d} && !proceedAfterTracking) {
                        return
                    }
                    for (visibilityChecker in checkers) {
                        // Cleared on every checker pass and set again only right before the
                        // delayed post at the end, so each run queues at most one repost.
                        adunit.i = false
                        val exposureChecker = visibilityChecker.b
                        exposureChecker.a = WeakReference(view)
                        var exposure = ViewExposure()
                        // The exposed rectangle starts as the view's full drawing rect. The
                        // obstruction list is emptied next so entries from an earlier run are not
                        // reused.
                        view.getDrawingRect(exposureChecker.b)
                        val obstructions = exposureChecker.c as ArrayList<Rect>
                        obstructions.clear()
                        // A view that is not shown, whose window lacks focus or whose alpha is 0
                        // skips measurement, and the default-constructed exposure is reported
                        // unchanged.
                        if (view.isShown && view.hasWindowFocus() && view.alpha != 0.0f) {
                            // Its Boolean result, together with collapseBox, decides further down
                            // whether an exposure is computed at all.
                            val visitParent = exposureChecker.d(view, view.parent as ViewGroup?)
                            // A copy taken before any subtraction, compared later to tell whether
                            // the uncovered area shrank.
                            val visibleRect = Rect(exposureChecker.b)
                            var collapseBox = false
                            if (!visibleRect.isEmpty) {
                                // remaining and next form a double buffer. Each obstruction is
                                // applied to remaining with output written into next (last
                                // argument 0 here, 1 in the merge pass), remaining is cleared, and
                                // the lists swap so the next obstruction starts from that output.
                                var remaining = ArrayList<Rect>()
                                var next = ArrayList<Rect>()
                                remaining.add(exposureChecker.b)
                                val iterator = obstructions.iterator()
                                while (true) {
                                    if (!iterator.hasNext()) {
                                        // bounding box of what is left uncovered
                                        var union = Rect()
                                        for (index in remaining.indices) {
                                            val rect = remaining[index]
                                            if (index == 0) {
                                                // union aliases the first remaining Rect, so union()
                                                // mutates that object. With no obstructions it is
                                                // exposureChecker.b itself, it equals visibleRect,
                                                // and the reclipping block is skipped.
                                                union = rect
                                            } else {
                                                union.union(rect)
                                            }
                                        }
                                        // Obstructions are reclipped only when the bounding box
                                        // shrank. Survivors are written at index - removed. For
                                        // [A, B, C] where B misses the box, C (clipped if it
                                        // reached outside) moves to slot 1 and the stale slot 2 is
                                        // cleared.
                                        if (visibleRect != union) {
                                            exposureChecker.b = union
                                            val size = obstructions.size
                                            var removed = 0
                                            for (index in 0 until size) {
                                                val obstruction = obstructions[index]
                                                val clipped = Rect(union)
                                                // Rect.intersect shrinks clipped to the overlap and
                                                // returns false when there is none, which counts the
                                                // obstruction as removed.
                                                if (clipped.intersect(obstruction)) {
                                                    if (!union.contains(obstruction)) {
                                                        // An obstruction partly outside the box is replaced
                                                        // by its clipped part. One fully inside is kept as
                                                        // is and moved only when earlier entries were
                                                        // removed.
                                                        obstructions[index - removed] = clipped
                                                    } else if (removed > 0) {
                                                        obstructions[index - removed] = obstruction
                                                    }
                                                } else {
                                                    removed++
                                                }
                                            }
                                            if (removed > 0) {
                                                // Clears the range from size - removed up to size,
                                                // which holds leftovers after shifting.
                                                val start = size - removed
                                                obstructions.subList(start, removed + start).clear()
                                            }
                                        }
                                        // Reached only after every obstruction was applied without
                                        // emptying the area.
                                        collapseBox = true
                                        break
                                    }
                                    ViewExposureChecker.c(iterator.next(), remaining, next, 0)
                                    remaining.clear()
                                    // If an obstruction leaves nothing, the exposed rect becomes
                                    // empty and collapseBox stays false, so this checker gets no
                                    // computed exposure.
                                    if (next.isEmpty()) {
                                        exposureChecker.b = Rect()
                                        break
                                    }
                                    val swap = remaining
                                    remaining = next
                                    next = swap
                                }
                            }
                            LogUtil.e(2, "ViewExposureChecker", "exposure: visitParent " + visitParent + " collapseBox " + collapseBox)
                            // Both conditions must hold; otherwise the default exposure from above
                            // is reported.
                            if (visitParent && collapseBox) {
                                val obstructionList: List<Rect>
                                if (obstructions.isEmpty()) {
                                    obstructionList = ArrayList()
                                } else {
                                    // Merges over a copy of the clipped obstructions. Each round
                                    // sorts pending with RectComparator(1), moves the first rect
                                    // into merged and continues with what ViewExposureChecker.c
                                    // wrote into scratch. A fresh empty list becomes the next
                                    // scratch, and the loop ends when a round yields nothing.
                                    var pending = ArrayList<Rect>(obstructions)
                                    var scratch = ArrayList<Rect>()
                                    val merged = ArrayList<Rect>()
                                    val comparator = RectComparator(1)
                                    while (pending.size > 0) {
                                        Collections.sort(pending, comparator)
                                        val first = pending[0]
                                        merged.add(first)
                                        ViewExposureChecker.c(first, pending, scratch, 1)
                                        val cleared = ArrayList<Rect>(pending)
                                        cleared.clear()
                                        pending = scratch
                                        scratch = cleared
                                    }
                                    obstructionList = merged
                                }
                                // Exposure is (exposed box area minus summed merged obstruction
                                // areas) divided by view area. A 100x200 view with a 100x150
                                // exposed box and one 50x40 obstruction gives (15000 - 2000) /
                                // 20000 = 0.65.
                                val viewArea = (view.height * view.width).toFloat()
                                val visibleArea = (exposureChecker.b.height() * exposureChecker.b.width()).toFloat()
                                var obstructedArea = 0.0f
                                for (rect in obstructionList) {
                                    obstructedArea += (rect.height() * rect.width()).toFloat()
                                }
                                val exposedRect = exposureChecker.b
                                exposure = ViewExposure(0)
                                exposure.a = (visibleArea - obstructedArea) / viewArea
                                exposure.b = exposedRect
                                exposure.c = obstructionList
                            }
                        }
                        LogUtil.e(2, "VisibilityChecker", exposure.toString())
                        val option: VisibilityTrackerOption = visibilityChecker.a
                        val eventType = option.a
                        val minimumVisible = option.c
                        val isVisible: Boolean
                        // Events other than IMPRESSION and OMID compare exposure as a percentage,
                        // so 0.65 becomes 65 and passes a minimum of 50. IMPRESSION and OMID
                        // instead need visibilityChecker.a(view), a parent and grandparent, a
                        // positive size, and a product of the two Dips.b results for
                        // visibilityChecker.c, truncated to Long, of at least the minimum.
                        if (option.a != EventType.IMPRESSION && eventType != EventType.OMID) {
                            isVisible = exposure.a * 100.0f >= minimumVisible
                        } else if (!visibilityChecker.a(view)) {
                            isVisible = false
                        } else {
                            val parent: ViewParent? = view.parent
                            if (parent == null || parent.parent == null || view.width <= 0 || view.height <= 0) {
                                isVisible = false
                            } else {
                                val visibleBounds = visibilityChecker.c
                                val widthDips = Dips.b(visibleBounds.width(), view.context)
                                isVisible = (Dips.b(visibleBounds.height(), view.context) * widthDips).toLong() >= minimumVisible
                            }
                        }
                        val shouldFire: Boolean
                        if (isVisible) {
                            // The timestamp is taken on the first visible pass and is not reset
                            // here when the view later becomes invisible, so option.b is measured
                            // from that first sighting.
                            if (option.e == Long.MIN_VALUE) {
                                option.e = SystemClock.uptimeMillis()
                            }
                            if (option.e != Long.MIN_VALUE && SystemClock.uptimeMillis() - option.e >= option.b) {
                                // Fires at most once per option: shouldFire is true only while d
                                // is still false, and d is latched on the same pass.
                                shouldFire = !option.d
                                option.d = true
                            } else {
                                shouldFire = false
                            }
                        } else {
                            shouldFire = false
                        }
                        val result = VisibilityTrackerResult(eventType, exposure, isVisible, shouldFire)
                        // One result is built per checker per run, even when not visible or not
                        // firing. Nothing is delivered when adunit.g is null.
                        adunit.g?.c(result)
                    }
                    // Same stop condition as at the top, now including any d flags latched during
                    // this run.
                    if (checkers.all{it.a.d} && !proceedAfterTracking) {
                        return
                    }
                    if (adunit.i) {
                        return
                    }
                    adunit.i = true
                    // Posts adunit.e on adunit.f after 200 ms, so measurement repeats until the
                    // stop condition holds or the view is collected.
                    adunit.f.postDelayed(adunit.e, 200L)
                } else {
                    adunit.b()
                }
            }
            1 -> {
                val homeFeedSectionFragment = target as HomeFeedSectionFragment

                // True when every adapter item has view type 12 or 6. It is also true for an empty
                // adapter, because all{} over an empty range is true.
                val canShow = (0 until homeFeedSectionFragment.getFeedAdapter().items.size).all {
                    homeFeedSectionFragment.getFeedAdapter().getItemViewType(it) in listOf<Int>(12, 6)
                }
                (homeFeedSectionFragment.recyclerView?.layoutManager as LinearLayoutManager?)?.scrollToPositionWithOffset(homeFeedSectionFragment.getFeedAdapter().indexOfArticle(homeFeedSectionFragment.feedViewModel.pendingMap[homeFeedSectionFragment.section.id] as Article), 0)
                // The placeholder text depends on whether a filter is set. canShow shows the
                // placeholder and hides the list, or the reverse.
                homeFeedSectionFragment.requireView().findViewById<TextView>(R.id.tv_empty_data_placeholder).let {
                    it.setText(if (homeFeedSectionFragment.feedState.filter != null) R.string.couldnt_find_any_stories else R.string.newsfeed_recommended_card_halfempty)
                    it.visibility = if (canShow) View.VISIBLE else View.GONE
                }

                homeFeedSectionFragment.recyclerView?.visibility = if (canShow) View.GONE else View.VISIBLE
            }
            2 ->
            {
                val pendingResult = (target as PendingResult)
                val connectivityManager: ConnectivityManager = pendingResult.connectivity.connectivityManager
                // Passes the mapped capabilities of whichever network is active at run time, not
                // at construction, to the pending callback.
                pendingResult.callback.success(NetworkCapabilitiesMapper.fromCapabilities(connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)))
            }
            3 -> {
                val s = (target as f_2)
                f_2.a(s)
            }
            4 -> {
                val t = (target as PrebidMaxMediationAdapter)
                PrebidMaxMediationAdapter.a(t)
            }
            5->{
                // Braze's lambda (InAppMessageImmersiveBaseView.setupDirectionalNavigation), which only focuses the view; the tree constructs no kind 5.
                val runnable = target as View
                runnable.requestFocus()
            }
            6 ->{
                val w = target as w0_2.a_2
                // Logs the action of the intent held in w.a and then completes w.b with a null
                // result.
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + w.a.action + " finishing.")
                w.b.trySetResult(null)
            }
            7 ->{
                val ml = target as OrderImageView
                // All work is skipped once the hosting activity is finishing, so neither layout
                // nor the listener runs for a closing screen.
                if (!ActivityUtils.Companion.getActivity(ml.context).isFinishing) {
                    ml.requestLayout()
                    ml.overlayView?.visibility = View.VISIBLE
                    ml.listener?.onImageReady(ml)
                }
            }
            8 ->{
                val cz = target as TaskScheduler
                cz.schedule(0L)
            }
            9 ->{
                val animatedImageSwitcher = (target as AnimatedImageSwitcher)
                animatedImageSwitcher.foregroundImage.startCycle()
            }
            10 ->{
                val periodicPublicationCheck = (target as PublicationsListViewModel)
                periodicPublicationCheck.refresh()
            }
            11->{
                val ml = (target as LruGarbageCollector.Scheduler)
                val sink = ml.sink
                val collectTask = MultiActionHandler(5, sink, ml.outer)
                // Runs collection through MultiActionHandler(5, sink, outer) as one transaction
                // named Collect garbage.
                val results = sink.transactionRunner.runTransaction("Collect garbage", collectTask) as LruGarbageCollector.Results
                // Set only after the transaction returns. If runTransaction throws, neither hasRun
                // nor the next run is set.
                ml.hasRun = true
                val Default = LruGarbageCollector.COLLECTION_DELAY_MS
                val GARBAGE_COLLECTION = AsyncQueue.TimerId.GARBAGE_COLLECTION
                // A new kind 11 action is queued on the GARBAGE_COLLECTION timer after
                // COLLECTION_DELAY_MS, so collection repeats for as long as each run completes.
                // The handle is kept in pendingTask.
                var next = DelayedViewAction(ml, 11) as Runnable
                ml.pendingTask = ml.queue.schedule(GARBAGE_COLLECTION, Default, next)
            }
            12 ->{
                val db: SQLiteDatabase = (target as SqlSchema).db
                // Creates three index tables and a read_time index on remote_documents. Plain
                // CREATE statements fail if the object already exists, so this must run once per
                // database. remote_documents must already have read_time_seconds and
                // read_time_nanos columns.
                db.execSQL("CREATE TABLE index_configuration (index_id INTEGER, collection_group TEXT, index_proto BLOB, PRIMARY KEY (index_id))")
                db.execSQL("CREATE TABLE index_state (index_id INTEGER, uid TEXT, sequence_number INTEGER, read_time_seconds INTEGER, read_time_nanos INTEGER, document_key TEXT, largest_batch_id INTEGER, PRIMARY KEY (index_id, uid))")
                db.execSQL("CREATE TABLE index_entries (index_id INTEGER, uid TEXT, array_value BLOB, directional_value BLOB, document_key TEXT, PRIMARY KEY (index_id, uid, array_value, directional_value, document_key))")
                db.execSQL("CREATE INDEX read_time ON remote_documents(read_time_seconds, read_time_nanos)")
            }
            13 ->{
                // media3 SsMediaSource's manifest-refresh lambda (private startLoadingManifest); the tree constructs no kind 13.
                throw UnsupportedOperationException("media3 SsMediaSource runs this itself: reload the manifest")
            }
            14 -> {
                val loadingProgressBar = (target as ContentLoadingProgressBar)
                // androidx ContentLoadingProgressBar's hide lambda; hide() does the same (hidden at once, or after 500 ms shown); the tree constructs no kind 14.
                loadingProgressBar.hide()
            }

            else -> {
                // Any kind outside 0 to 14 lands here, so such an action needs a
                // HomeFeedRadioPagePreview target.
                val pagePreview = (target as HomeFeedRadioPagePreview)
                pagePreview.updateFog()
            }
        }
    }
}
