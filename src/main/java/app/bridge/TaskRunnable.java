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

// extractor.SeekMap (media3's SeekMap, not served) was used only by type 7, media3's own code

import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import logging.Logger;

import org.prebid.mobile.LogUtil;
import org.prebid.mobile.rendering.sdk.InitializationNotifier;

import androidx.media3.common.Timeline;

import session.SessionManager;

// source.MediaPeriodHolder (media3's package-private ProgressiveMediaPeriod) was used only by type 7, media3's own code
// source.SourceInfoListener (ProgressiveMediaPeriod.Listener, package-private) was used only by type 7

// sync.Holder (Firestore's client with its event manager) was used only by type 9, Firestore's own code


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
                // media3 ExoPlayerImpl's private playback-info update lambda; nothing in the tree constructs TaskRunnable with type 0.
                throw new UnsupportedOperationException("media3 runs this itself: ExoPlayerImpl applies a playback info update");
            case 1:
                com.applovin.impl.p1_2.d((com.applovin.impl.adview.g_2) target, (Runnable) payload);
                return;
            case 2:
                // AppLovin ImageViewUtils' private set-bitmap lambda; nothing in the tree constructs TaskRunnable with type 2.
                throw new UnsupportedOperationException("AppLovin runs this itself: ImageViewUtils puts a loaded bitmap in its image view");
            case 3:
                // media3's audio capabilities receiver lambda (shrunk internal); nothing in the tree constructs TaskRunnable with type 3.
                throw new UnsupportedOperationException("media3 runs this itself: the audio capabilities receiver hands a listener on");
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
                // androidx.profileinstaller ProfileInstallerInitializer's private delayAfterFirstFrame lambda; nothing in the tree constructs TaskRunnable with type 6.
                throw new UnsupportedOperationException("profileinstaller runs this itself: the profile write is scheduled after the first frame");
            case 7:
                // media3 ProgressiveMediaPeriod's private seek-map lambda (package-private class); nothing in the tree constructs TaskRunnable with type 7.
                throw new UnsupportedOperationException("media3 runs this itself: ProgressiveMediaPeriod takes the extractor's seek map");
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
                // Firestore EventManager's snapshots-in-sync listener lambda (client internals); nothing in the tree constructs TaskRunnable with type 9.
                throw new UnsupportedOperationException("Firestore runs this itself: a snapshots-in-sync listener is added and told once");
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
                        Logger.log(error);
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
                session.taskSource.setException((Exception) payload);
                return;
        }
    }
}
