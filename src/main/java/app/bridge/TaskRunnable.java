package app.bridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListPopupWindow;

import androidx.profileinstaller.ProfileInstallerInitializer;

import app.di.AztecWriter;

import async.Task;

import com.applovin.impl.q9_2;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.evsanor.dravino.android.accounts.payment.view.EditTextSpinner;

import extractor.SeekMap;

import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import logging.Logger2;

import org.prebid.mobile.LogUtil;
import org.prebid.mobile.rendering.sdk.InitializationNotifier;

import playback.Timeline;

import session.SessionManager;

import source.MediaPeriodHolder;
import source.SourceInfoListener;

import sync.Holder;

import util.Platform;

/**
 * Single Runnable that dispatches on type; target and payload are cast per case, so a caller must
 * pair each type with the exact classes that case expects or run throws ClassCastException.
 */
public final class TaskRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object payload;

    public TaskRunnable(int type, Object target, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                PlayerImpl playerImpl = (PlayerImpl) this.target;
                PublicationsListViewModel.UpdateInfo updateInfo = (PublicationsListViewModel.UpdateInfo) this.payload;
                boolean positionChanged = true;
                // Several updates may be in flight; playback info is applied only once the counter
                // returns to zero, so intermediate updates only accumulate delta and discontinuity
                // state.
                playerImpl.pendingOperations -= updateInfo.delta;
                if (updateInfo.hasPosition) {
                    playerImpl.pendingDiscontinuityReason = updateInfo.position;
                    playerImpl.pendingDiscontinuity = true;
                }
                if (playerImpl.pendingOperations == 0) {
                    Timeline timeline = updateInfo.info.timeline;
                    // Going from a non-empty to an empty timeline resets the window index to -1
                    // and position to 0 so no stale position survives into the empty state.
                    if (!playerImpl.playbackInfo.timeline.isEmpty() && timeline.isEmpty()) {
                        playerImpl.currentWindowIndex = -1;
                        playerImpl.currentPositionMs = 0;
                    }
                    if (!timeline.isEmpty()) {
                        List list = Arrays.asList(((WindowTimeline) timeline).timelines);
                        // Each child timeline is copied onto the playlist entry at the same index,
                        // so both lists must have the same length.
                        AztecWriter.checkArgument(list.size() == playerImpl.playlist.size());
                        for (int i = 0; i < list.size(); i++) {
                            ((PlayerImpl.MediaSourceHolder) playerImpl.playlist.get(i)).timeline = (Timeline) list.get(i);
                        }
                    }
                    // This sentinel means no discontinuity position; it stays unless a pending
                    // discontinuity actually moved the period or position.
                    long discontinuityPositionUs = -9223372036854775807L;
                    if (playerImpl.pendingDiscontinuity) {
                        // A discontinuity is reported only when the period id or position differs
                        // from the current playback info; otherwise positionChanged is cleared.
                        if (!updateInfo.info.periodId.equals(playerImpl.playbackInfo.periodId) || updateInfo.info.positionUs != playerImpl.playbackInfo.currentPositionUs) {
                            if (timeline.isEmpty() || updateInfo.info.periodId.b()) {
                                discontinuityPositionUs = updateInfo.info.positionUs;
                            } else {
                                MediaPeriodInfo mediaPeriodInfo = updateInfo.info;
                                androidx.media3.exoplayer.source.i_2.b_2 periodId = mediaPeriodInfo.periodId;
                                Timeline.Period period = playerImpl.period;
                                timeline.getPeriodByUid(periodId.a, period);
                                // Period position is relative to its period, so the period's
                                // offset in the window is added; e.g. 2000000 us into a period
                                // starting 10000000 us into the window gives 12000000 us.
                                discontinuityPositionUs = mediaPeriodInfo.positionUs + period.positionInWindowUs;
                            }
                        } else {
                            positionChanged = false;
                        }
                    } else {
                        positionChanged = false;
                    }
                    // Cleared before updating so the next batch starts with no pending
                    // discontinuity.
                    playerImpl.pendingDiscontinuity = false;
                    playerImpl.updatePlaybackInfo(updateInfo.info, 1, positionChanged, playerImpl.pendingDiscontinuityReason, discontinuityPositionUs, -1);
                    return;
                }
                return;
            case 1:
                com.applovin.impl.p1_2.d((com.applovin.impl.adview.g_2) target, (Runnable) payload);
                return;
            case 2:
                ImageViewUtils.b((ImageView) target, (Bitmap) payload);
                return;
            case 3:
                androidx.media3.exoplayer.audio.c_2.a_2 receiver = (androidx.media3.exoplayer.audio.c_2.a_2) target;
                ServiceTextListener textListener = (ServiceTextListener) payload;
                // Takes the listener's monitor once before handing it over
                synchronized (textListener) {}
                androidx.media3.exoplayer.audio.c_2 outer = receiver.b;
                int platformVersion = Platform.sdkVersion;
                outer.n(textListener);
                return;
            case 4:
                InitializationNotifier initializationNotifier = (InitializationNotifier) target;
                initializationNotifier.getClass();
                String str = (String) payload;
                // A null message means initialization succeeded; any non-null string is treated as
                // the failure message.
                if (str == null) {
                    LogUtil.e(3, "InitializationNotifier", "Prebid SDK 3.0.1 initialized");
                    if (initializationNotifier.a != null) {
                        com.applovin.impl.adview.p_2 notifySuccess = new com.applovin.impl.adview.p_2(initializationNotifier, 4);
                        // Listener callbacks are posted to the main looper, so they run there and
                        // never on the calling thread.
                        new Handler(Looper.getMainLooper()).post(notifySuccess);
                    }
                } else {
                    LogUtil.b("InitializationNotifier", str);
                    if (initializationNotifier.a != null) {
                        q9_2 notifyFailure = new q9_2(4, initializationNotifier, str);
                        new Handler(Looper.getMainLooper()).post(notifyFailure);
                    }
                }
                // Both flags are set on success and on failure alike, so the finished state does
                // not depend on the outcome.
                InitializationNotifier.b = true;
                InitializationNotifier.c = false;
                return;
            case 5:
                FlutterFirebaseAnalyticsPlugin.k((FlutterFirebaseAnalyticsPlugin) target, (TaskCompletionSource) payload);
                return;
            case 6:
                ProfileInstallerInitializer profileInstallerInitializer = (ProfileInstallerInitializer) target;
                profileInstallerInitializer.getClass();
                // On API 28 and above the handler comes from the helper; older versions use a
                // plain main-looper handler.
                Handler handler = Build.VERSION.SDK_INT >= 28 ? ProfileInstallerInitializer.b_2.a(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                // Math.max(1000, 1) is 1000, so the delay falls in 5000 to 5999 ms.
                int nextInt = new Random().nextInt(Math.max(1000, 1));
                handler.postDelayed(new com.applovin.impl.adview.p_2((Context) payload, 9), nextInt + 5000);
                return;
            case 7:
                MediaPeriodHolder mediaPeriodHolder = (MediaPeriodHolder) target;
                SeekMap seekMap = (SeekMap) payload;
                // When icy headers are present the extractor's seek map is replaced with an
                // unseekable one, while the duration below still comes from the extractor's map.
                mediaPeriodHolder.seekMap = mediaPeriodHolder.icyHeaders == null ? seekMap : new SeekMap.Unseekable(-9223372036854775807L);
                mediaPeriodHolder.durationUs = seekMap.getDurationUs();
                // Live means no pending position and an unknown duration.
                mediaPeriodHolder.isLive = mediaPeriodHolder.pendingPositionUs == -1 && seekMap.getDurationUs() == -9223372036854775807L;
                mediaPeriodHolder.loadType = mediaPeriodHolder.isLive ? 7 : 1;
                ((SourceInfoListener) mediaPeriodHolder.listener).onSeekMapUpdated(mediaPeriodHolder.durationUs, seekMap.isSeekable(), mediaPeriodHolder.isLive);
                if (!mediaPeriodHolder.prepared) {
                    mediaPeriodHolder.maybeFinishPrepare();
                    return;
                }
                return;
            case 8:
                Runnable runnable = (Runnable) target;
                Task.Request request = (Task.Request) payload;
                // Any Exception from the runnable fails the request; errors that are not
                // Exceptions propagate and the request is never completed.
                try {
                    runnable.run();
                    request.task.onSuccess(null);
                    return;
                } catch (Exception e) {
                    request.task.onFailure(e);
                    return;
                }
            case 9:
                Holder holder = (Holder) target;
                com.google.firebase.firestore.o_2 listener = (com.google.firebase.firestore.o_2) payload;
                // The listener is registered before its first call, and that first call passes two
                // nulls.
                holder.registry.listeners.add(listener);
                listener.a(null, null);
                return;
            case 10:
                View view = (View) payload;
                ListPopupWindow listPopupWindow = ((EditTextSpinner) target).popupWindow;
                if (listPopupWindow != null) {
                    try {
                        // Dismiss then show again only when already showing, refreshing the popup;
                        // a hidden popup is left alone.
                        if (listPopupWindow.isShowing()) {
                            listPopupWindow.dismiss();
                            listPopupWindow.show();
                            view.requestFocus();
                            return;
                        }
                        return;
                    } catch (Throwable error) {
                        Logger2.log(error);
                        return;
                    }
                } else {
                    return;
                }
            // Every type not listed above lands here, so the payload must be an Exception for the
            // session's task source.
            default:
                SessionManager.Session session = (SessionManager.Session) target;
                session.getClass();
                int sdkLevel = Platform.sdkVersion;
                session.taskSource.setException((Exception) payload);
                return;
        }
    }
}
