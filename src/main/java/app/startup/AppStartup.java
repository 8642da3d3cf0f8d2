/*
 * Runs one-time setup that needs the application context. It attaches a volume content observer to
 * the shared VolumeTracker and registers activity lifecycle callbacks and an HDMI audio plug
 * receiver. It also fills static display and device fields and starts foreground tracking in
 * AppStateMonitor. The activated flag in the shared StartupState turns every call after the first
 * into a no-op. The foreground part has its own started flag on AppStateMonitor, so it also runs
 * at most once.
 */
package app.startup;

import android.app.ActivityManager;
import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.WindowManager;

import app.factory.CommonUtils;

import audio.VolumeReader;

import device.DeviceInfo;

import display.DisplayHelper;
import display.HdmiMonitor;
import display.HdmiPlugReceiver;

import media.PlugState;

import observer.VolumeContentObserver;

import tracking.ActivityMonitor;
import tracking.ActivityRegistry;
import tracking.AppStateMonitor;
import tracking.ForegroundObserver;
import tracking.VolumeTracker;

/**
 * The AppStartup class provides a method for performing library initialization
 * that relies on access to the application context.
 */
public final class AppStartup {

    /**
     * Holds whether initialization has already run.
     */
    public static final StartupState state = new StartupState();

    /**
     * Initialize the library with application context-dependent components.
     *
     * @param context Context used to obtain the application context
     */
    public static void initialize(Context context) {
        StartupState currentState = state;
        // From here on only the application context is passed along or stored, never the context
        // the caller gave.
        Context applicationContext = context.getApplicationContext();
        CommonUtils.checkNotNull(applicationContext, "Application Context cannot be null");
        if (!currentState.activated) {
            // The flag is set before any work is done, so if a later step throws, a second call
            // will not retry the setup.
            currentState.activated = true;
            VolumeTracker volumeTracker = VolumeTracker.getInstance();
            VolumeReader volumeReader = new VolumeReader(5);
            // A Handler built with no Looper argument binds to the calling thread's Looper, so
            // this method must run on a thread that has one. Otherwise the constructor throws.
            Handler handler = new Handler();
            volumeTracker.volumeObserver = new VolumeContentObserver(handler, applicationContext, volumeReader, volumeTracker);
            ActivityMonitor activityMonitor = ActivityMonitor.instance;
            boolean isApplication = applicationContext instanceof Application;
            // Lifecycle callbacks can only be registered on an Application. With any other context
            // type the activity monitor, and later the foreground observer, are never registered.
            if (isApplication) {
                ((Application) applicationContext).registerActivityLifecycleCallbacks(activityMonitor);
            }

            // Initialize UiMode Manager
            DeviceInfo.uiModeManager = (UiModeManager) applicationContext.getSystemService("uimode");

            // Reading the field makes sure the class is initialized first
            WindowManager previousWindowManager = DisplayHelper.windowManager;
            // Density and the window manager are kept in static fields, so DisplayHelper can read
            // them later without a context.
            DisplayHelper.density = applicationContext.getResources().getDisplayMetrics().density;
            DisplayHelper.windowManager = (WindowManager) applicationContext.getSystemService("window");

            // Initialize HDMI Audio Plug receiver
            PlugState hdmiState = HdmiMonitor.state;
            IntentFilter filter = new IntentFilter("android.media.action.HDMI_AUDIO_PLUG");
            // The receiver stays registered on the application context, and nothing here
            // unregisters it.
            applicationContext.registerReceiver(new HdmiPlugReceiver(), filter);

            // Initialize activity registry
            ActivityRegistry.instance.context = applicationContext.getApplicationContext();

            AppStateMonitor appStateMonitor = AppStateMonitor.instance;
            // This is skipped when the monitor has already been started, so the observer is not
            // registered twice.
            if (!appStateMonitor.started) {
                ForegroundObserver foregroundObserver = appStateMonitor.foregroundObserver;
                if (isApplication) {
                    ((Application) applicationContext).registerActivityLifecycleCallbacks(foregroundObserver);
                }
                foregroundObserver.listener = appStateMonitor;
                foregroundObserver.registered = true;
                ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
                // getMyMemoryState fills in this process's importance, and 100 is
                // RunningAppProcessInfo.IMPORTANCE_FOREGROUND. A visible activity reported by the
                // observer also counts as foreground.
                ActivityManager.getMyMemoryState(info);
                boolean inForeground;
                if (info.importance == 100 || foregroundObserver.hasVisibleActivity()) {
                    inForeground = true;
                } else {
                    inForeground = false;
                }
                foregroundObserver.inForeground = inForeground;
                // The listener, set above to the monitor, is told the starting state at once,
                // before started becomes true.
                foregroundObserver.onForegroundChanged(inForeground);
                appStateMonitor.foreground = foregroundObserver.inForeground;
                // Setting started last means the guard above only passes once the observer is
                // fully wired.
                appStateMonitor.started = true;
            }
        }
    }

}
