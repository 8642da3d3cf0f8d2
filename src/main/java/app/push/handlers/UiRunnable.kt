/*
 * Runs one of several posted actions chosen by kind, casting target and argument for each branch.
 * Most branches forward to a single callback. Branch 4 shows the translation bar with the target
 * language's name. Branch 5 applies a playback state update from the playback loop to the player
 * once every pending operation acknowledgement has arrived. The default branch runs a Callable and
 * passes its result or failure to a TaskCompletionSource.
 */
package app.push.handlers

import android.view.View
import android.widget.TextView
import app.AppServices
import com.google.android.exoplayer2.decoder.DecoderCounters as DecoderStats
import androidx.media3.common.util.Util as DeviceInfo
import com.google.android.exoplayer2.audio.AudioRendererEventListener as RendererEventListener
import androidx.media3.common.Timeline as MediaTimeline
import playback.PlaybackLoop
import app.player.PlayerImpl
import app.player.PlaylistTimeline
import app.proto.ProtoForwarder
import app.resourcedownload.TranslationLanguages.Language as Translation
import app.feed.FeedViewHolderFactory as Dimens
import androidx.media3.common.util.Assertions as Checks
import ch.laregione.app.R
import com.applovin.impl.b8_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import com.evsanor.dravino.android.flow.base.FlowFragment
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.Callable

class UiRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
) : Runnable {
    @Suppress("UNUSED_VARIABLE", "UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                val dispatcher = target as RendererEventListener.EventDispatcher
                val sdkInt = DeviceInfo.SDK_INT
                dispatcher.disabled(argument as DecoderStats?)
            }
            1 -> {
                b8_2.c(target as b8_2?, argument as String?)
            }
            2 -> {
                com.applovin.impl.sdk.j_2.n(target as com.applovin.impl.sdk.j_2?, argument as String?)
            }
            3 -> {
                MessagingTokens.m(target as FirebaseMessaging?, argument as TaskCompletionSource<Void>?)
            }
            4 -> {
                val fragment = target as FlowFragment
                val formatArgs = arrayOfNulls<Any>(1)
                val translation = argument as Translation
                fragment.translationBar().visibility = View.VISIBLE
                val view = fragment.requireView().findViewById<View>(R.id.tv_translated_into)
                val textView = view as TextView
                val context = AppServices.getInstance()!!.appContext
                // The language code becomes a display name in the device's default locale, for
                // example code "de" under an English default gives "German". That name fills the
                // single format argument of the translated_into string.
                formatArgs[0] = Locale(translation.code).getDisplayLanguage(Locale.getDefault())
                textView.text = context.getString(R.string.translated_into, *formatArgs)
                // Both offsets are adjusted only while the header is showing; otherwise they keep
                // their current values. Example: a header 120 px tall with dpToPx(4) equal to 12
                // px gives the bar a translationY of -108, and the header is reset to 0.
                if (fragment.headerPanel().visibility == View.VISIBLE) {
                    // keeps the translation bar just under the visible header
                    fragment.translationBar().translationY = -(fragment.headerPanel().height - Dimens.dpToPx(4)).toFloat()
                    fragment.headerPanel().translationY = 0.0f
                }
            }
            5 -> {
                val player = target as PlayerImpl
                val update = argument as PlaybackLoop.StateUpdate
                // Subtracts the acknowledgements carried by this update from the player's pending
                // count. Discontinuity and play-when-ready reasons are recorded from every update,
                // but the state itself is applied below only when the count reaches zero.
                player.pendingOperationAcks -= update.operationAcks
                val remainingAcks = player.pendingOperationAcks
                if (update.positionDiscontinuity) {
                    player.pendingDiscontinuityReason = update.discontinuityReason
                    player.pendingDiscontinuity = true
                }
                if (update.hasPlayWhenReadyReason) {
                    player.pendingPlayWhenReadyReason = update.playWhenReadyReason
                }
                if (remainingAcks == 0) {
                    val timeline = update.playbackState.timeline
                    // When the timeline changes from non-empty to empty, the masking window index
                    // and position are reset to -1 and 0.
                    if (!player.playbackState.timeline.isEmpty() && timeline.isEmpty()) {
                        player.maskingWindowIndex = -1
                        player.maskingWindowPositionMs = 0L
                    }
                    if (!timeline.isEmpty()) {
                        // A non-empty timeline is cast to PlaylistTimeline, and its child
                        // timelines must match the source holders one to one. checkState fails if
                        // the counts differ; otherwise each holder gets the child timeline at its
                        // own index.
                        val timelines = Arrays.asList(*(timeline as PlaylistTimeline).timelines)
                        Checks.checkState(timelines.size == player.sourceHolders.size)
                        for (i in timelines.indices) {
                            (player.sourceHolders[i] as PlayerImpl.SourceHolder).timeline = timelines[i] as MediaTimeline
                        }
                    }
                    var positionDiscontinuity = true
                    val discontinuityPositionUs: Long
                    // A pending discontinuity is dropped when the new state is in the same period
                    // and its requested content position equals the player's current position.
                    if (player.pendingDiscontinuity) {
                        if (update.playbackState.periodId.equals(player.playbackState.periodId) &&
                            update.playbackState.requestedContentPositionUs == player.playbackState.positionUs
                        ) {
                            positionDiscontinuity = false
                        }
                        if (positionDiscontinuity) {
                            if (!timeline.isEmpty() && !update.playbackState.periodId.isAd()) {
                                val state = update.playbackState
                                val periodId = state.periodId
                                val contentPositionUs = state.requestedContentPositionUs
                                val periodUid = periodId.periodUid
                                val period = player.period
                                timeline.getPeriodByUid(periodUid, period)
                                // For content in a non-empty timeline, the reported position is
                                // shifted into window time. Example: a requested content position
                                // of 2000000 us in a period starting 500000 us into its window
                                // gives 2500000 us. For ads or an empty timeline, the requested
                                // position is used unchanged.
                                discontinuityPositionUs = contentPositionUs + period.positionInWindowUs
                            } else {
                                discontinuityPositionUs = update.playbackState.requestedContentPositionUs
                            }
                        } else {
                            discontinuityPositionUs = -9223372036854775807L
                        }
                    } else {
                        positionDiscontinuity = false
                        discontinuityPositionUs = -9223372036854775807L
                    }
                    // The flag is cleared before updatePlaybackState, so the next update starts
                    // with no pending discontinuity.
                    player.pendingDiscontinuity = false
                    player.updatePlaybackState(
                        update.playbackState,
                        1,
                        player.pendingPlayWhenReadyReason,
                        false,
                        positionDiscontinuity,
                        player.pendingDiscontinuityReason,
                        discontinuityPositionUs,
                        -1
                    )
                }
            }
            // Forwards the byte string to the forwarder's sink unchanged.
            6 -> {
                (target as ProtoForwarder).sink.accept(argument as com.google.protobuf.ByteString?)
            }
            else -> {
                val source = target as TaskCompletionSource<Any?>
                val callable = argument as Callable<*>
                // The callable runs on the current thread. A result completes the source. An
                // exception both fails the source and is rethrown wrapped in a RuntimeException.
                try {
                    source.setResult(callable.call())
                } catch (e: Exception) {
                    source.setException(e)
                    throw RuntimeException(e)
                }
            }
        }
    }
}
