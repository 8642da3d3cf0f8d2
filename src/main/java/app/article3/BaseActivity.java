/*
 * Base activity that keeps the screen awake for a user-set period after the last touch or key
 * press. It also counts started activities across the app to track sessions, and can hold back a
 * download behind a Wi-Fi confirmation dialog while on mobile data. Touch and key dispatch call
 * registerInteraction, which stamps the time and requests keep-screen-on; setKeepScreenOn then
 * posts screenTimeoutTask on the shared main handler, and that task either reposts itself for the
 * remaining time or clears the flag. onPause clears the flag and dismisses any open dialog, and
 * onResume reapplies the flag. onStart and onStop share the start counter in SessionTracker and
 * write background, first-run and long-session flags into the main preferences.
 */
package app.article3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import app.bridge.DispatchHandler;

import ch.laregione.app.R;

import com.evsanor.dravino.android.NewspaperView;

import accounts.CancelActionListener;
import app.DraviNoApp;
import app.cache.EventBus;
import app.core.ForegroundState;
import app.core.NetworkUtils;
import app.core.SessionTracker;
import app.download.Issue;
import app.feed.FeedViewHolderFactory;
import app.config.UserPreferences;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import disposal.DisposalHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.prefs.LocaleStrings;
import io.reactivex.disposables.Disposable;
import logging.Logger;
import app.analytics2.UiHelper;

public class BaseActivity extends AppCompatActivity {
    /**
     * Records the value last applied to the window. setKeepScreenOn returns early when asked for
     * this value, so the window flags and the timeout task change only on transitions.
     */
    public boolean keepScreenOn;
    /**
     * Wall-clock time of the last touch or key event, or of construction before any input. The
     * timeout is measured from this value.
     */
    public long lastInteractionTime = System.currentTimeMillis();
    /**
     * Compares the time since the last interaction with the timeout. For example, with a 60000 ms
     * timeout and the last interaction 45000 ms ago, it reposts itself for 15000 ms; once 60000 ms
     * or more have passed, it turns keep-screen-on off.
     */
    public final Runnable screenTimeoutTask = new Runnable() {
        @Override // java.lang.Runnable
        public final void run() {
            BaseActivity baseActivity = BaseActivity.this;
            // A finishing activity or a zero timeout ends the chain and leaves the flag as it is.
            if (baseActivity.isFinishing() || baseActivity.getScreenTimeoutMillis() <= 0) {
                return;
            }
            UiHelper.ensureMainHandler();
            // Clears any queued copy so that at most one instance of the task waits on the
            // handler.
            UiHelper.mainHandler.removeCallbacks(baseActivity.screenTimeoutTask);
            // Because of Math.abs, a clock set back by the timeout or more also counts as elapsed.
            if (Math.abs(System.currentTimeMillis() - baseActivity.lastInteractionTime) >= baseActivity.getScreenTimeoutMillis()) {
                baseActivity.setKeepScreenOn(false);
                return;
            }
            UiHelper.ensureMainHandler();
            // The Math.max keeps the delay at least 1 ms even when the remaining time computes to
            // zero or less.
            UiHelper.mainHandler.postDelayed(baseActivity.screenTimeoutTask, Math.max(1L, baseActivity.getScreenTimeoutMillis() + baseActivity.lastInteractionTime - System.currentTimeMillis()));
        }
    };
    /**
     * Holds the SettingsChangedEvent subscription, which is set only when the observeSettings flag
     * is on; onDestroy cancels it.
     */
    public Disposable subscription;
    /**
     * Set from onPause until onResume. While it is set, runAfterWifiCheck skips all its checks.
     */
    public boolean paused;
    public static Class activityClass = null;
    /**
     * The Wi-Fi confirmation dialog owned by this activity. onPause dismisses it and clears the
     * field.
     */
    public AlertDialog dialog = null;

    /**
     * Portrait is forced when isSdkAtLeastThree returns false; subclasses may override this
     * choice.
     */
    public boolean shouldForcePortrait() {
        return !FeedViewHolderFactory.isSdkAtLeastThree();
    }

    /**
     * Both setTitle overloads also update the support action bar when one is present.
     */
    @Override // compat.CompatActivity, android.app.Activity
    public void setTitle(CharSequence charSequence) {
        super.setTitle(charSequence);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(charSequence);
        }
    }

    @Override // androidx.activity.ComponentActivity, android.app.Activity
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Every touch restarts the inactivity clock before the event is dispatched.
        registerInteraction();
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override // androidx.activity.ComponentActivity, android.app.Activity
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        registerInteraction();
        // An IllegalStateException from the framework's key handling is logged and the key is
        // reported as unhandled, instead of being thrown.
        try {
            return super.onKeyDown(keyCode, keyEvent);
        } catch (IllegalStateException e) {
            Logger.log(e);
            return false;
        }
    }

    public final void registerInteraction() {
        this.lastInteractionTime = System.currentTimeMillis();
        // Keep-screen-on is requested when this activity has a timeout or the alwaysKeepScreenOn
        // flag is set. If the flag is already on, setKeepScreenOn returns early without
        // rescheduling; the queued task reads the new lastInteractionTime when it fires.
        setKeepScreenOn(getScreenTimeoutMillis() > 0 || DraviNoApp.getExistingInstance().getAppConfiguration().featureFlags.alwaysKeepScreenOn);
    }

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Creates the application instance first, because the getExistingInstance calls below
        // depend on it.
        DraviNoApp.getOrCreateInstance(getApplicationContext());
        // A new ActivityTracker is registered on every onCreate.
        getApplication().registerActivityLifecycleCallbacks(new ActivityTracker(this));
        if (shouldForcePortrait()) {
            // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
            setRequestedOrientation(1);
        }
        if (DraviNoApp.getExistingInstance().getAppConfiguration().featureFlags.observeSettings) {
            // Settings changes posted on the EventBus reach DispatchHandler on the main thread
            // until onDestroy cancels the subscription.
            this.subscription = EventBus.INSTANCE.observe(SettingsChangedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new DispatchHandler(this, 18));
        }
    }

    @Override
    public void onDestroy() {
        Disposable subscription = this.subscription;
        if (subscription != null) {
            // The subscription is cancelled before super.onDestroy, so no settings event is
            // handled during teardown.
            DisposalHelper.cancel(subscription);
        }
        // A NullPointerException or IllegalStateException from the framework's teardown is logged
        // under the SuppressedException tag and not rethrown.
        try {
            super.onDestroy();
        } catch (NullPointerException | IllegalStateException e) {
            Logger.LogChannel channel = Logger.ROOT;
            channel.tag("SuppressedException");
            channel.error(e);
        }
    }

    @Override // android.app.Activity
    public void onPause() {
        // Clearing the flag also removes the pending timeout task, so nothing changes the window
        // while the activity is paused.
        setKeepScreenOn(false);
        this.paused = true;
        AlertDialog currentDialog = this.dialog;
        if (currentDialog != null) {
            currentDialog.dismiss();
            this.dialog = null;
        }
        super.onPause();
    }

    @Override // android.app.Activity
    public void onResume() {
        super.onResume();
        this.paused = false;
        // Reloads service subscriptions and rebuilds the options menu. It then applies the same
        // keep-screen-on rule as registerInteraction, but leaves lastInteractionTime unchanged.
        DraviNoApp.getExistingInstance().getServiceSubscriptions().load();
        supportInvalidateOptionsMenu();
        setKeepScreenOn(getScreenTimeoutMillis() > 0 || DraviNoApp.getExistingInstance().getAppConfiguration().featureFlags.alwaysKeepScreenOn);
    }

    @Override
    public void onStart() {
        SessionTracker sessionTracker = SessionTracker.getInstance();
        // The counter spans all activities, and only the first start of a session enters this
        // block. For example, A starts (1), B starts (2), A stops (1): the session goes on, and it
        // ends only when the count reaches 0.
        if (++sessionTracker.startedCount == 1) {
            sessionTracker.sessionStart = System.currentTimeMillis();
            // A first run has already happened, yet app_background is still false, meaning the
            // last session never reached the final onStop. In that case the current versionName is
            // stored as unhandled_crash_app_version.
            if (!sessionTracker.preferences.getMainPrefs().getBoolean("app_background", false) && sessionTracker.preferences.getMainPrefs().getBoolean("app_first_run", false)) {
                UserPreferences preferences = sessionTracker.preferences;
                preferences.getMainPrefs().edit().putString("unhandled_crash_app_version", preferences.getAppEnvironment().versionName).apply();
            }
            // The first-run listener runs before the flag is written, and the flag keeps it from
            // running again.
            if (!sessionTracker.preferences.getMainPrefs().getBoolean("app_first_run", false)) {
                sessionTracker.firstRunListener.onFirstRun();
                LocaleStrings.putBoolean(sessionTracker.preferences.getMainPrefs(), "app_first_run", true);
            }
            LocaleStrings.putBoolean(sessionTracker.preferences.getMainPrefs(), "app_background", false);
        }
        // ForegroundState is updated before super.onStart here, and after super.onStop in onStop.
        ForegroundState.update(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        ForegroundState.update(this);
        SessionTracker sessionTracker = SessionTracker.getInstance();
        int startedCount = sessionTracker.startedCount;
        // The guard keeps the count from going below zero when onStop has no matching onStart.
        if (startedCount > 0) {
            sessionTracker.startedCount = startedCount - 1;
        }
        if (sessionTracker.startedCount == 0) {
            // remember once that a session lasted longer than five minutes
            if (!sessionTracker.preferences.getMainPrefs().getBoolean("had_long_session", false)) {
                long currentTimeMillis = System.currentTimeMillis();
                long sessionStart = sessionTracker.sessionStart;
                // An unset sessionStart of 0 is replaced by the current time, so the difference is
                // about zero and the flag stays unset.
                if (currentTimeMillis - (sessionStart == 0L ? System.currentTimeMillis() : sessionStart) > 300000L) {
                    LocaleStrings.putBoolean(sessionTracker.preferences.getMainPrefs(), "had_long_session", true);
                }
            }
            // Marks the app as in the background when the last started activity stops; the next
            // onStart reads this flag.
            LocaleStrings.putBoolean(sessionTracker.preferences.getMainPrefs(), "app_background", true);
        }
    }

    /**
     * Sets the base DayNight theme and then the app-wide night mode from the stored ordinal: LIGHT
     * maps to MODE_NIGHT_NO (1), DARK to MODE_NIGHT_YES (2), and any other value to
     * MODE_NIGHT_FOLLOW_SYSTEM (-1). setTheme only affects views inflated afterwards.
     */
    public final void applyTheme() {
        setTheme(R.style.Theme_Dravino_Base_DayNight);
        int i = DraviNoApp.getExistingInstance().getUserSettings().getTheme();
        UserPreferences.ThemeMode themeMode = UserPreferences.ThemeMode.LIGHT;
        if (i == themeMode.ordinal()) {
            AppCompatDelegate.setDefaultNightMode(1);
        } else if (i == UserPreferences.ThemeMode.DARK.ordinal()) {
            AppCompatDelegate.setDefaultNightMode(2);
        } else {
            AppCompatDelegate.setDefaultNightMode(-1);
        }
    }

    @Override // android.app.Activity
    public final void setTitle(int titleId) {
        super.setTitle(titleId);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(titleId);
        }
    }

    /**
     * Only a NewspaperView has a timeout, taken from the user's postpone-sleep setting. Every
     * other activity gets 0, so for them keep-screen-on depends on the alwaysKeepScreenOn flag
     * alone.
     */
    public final long getScreenTimeoutMillis() {
        if (this instanceof NewspaperView) {
            return DraviNoApp.getExistingInstance().getUserSettings().getPostponeSleep();
        }
        return 0L;
    }

    public final void setKeepScreenOn(boolean keepOn) {
        if (keepOn == this.keepScreenOn) {
            return;
        }
        this.keepScreenOn = keepOn;
        UiHelper.ensureMainHandler();
        UiHelper.mainHandler.removeCallbacks(this.screenTimeoutTask);
        // The flag is cleared in both cases and added again only when turning on.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (keepOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // With alwaysKeepScreenOn, no timeout task is posted, so the screen stays on until
            // onPause or a later setKeepScreenOn(false).
            if (DraviNoApp.getExistingInstance().getAppConfiguration().featureFlags.alwaysKeepScreenOn) {
                return;
            }
            UiHelper.ensureMainHandler();
            // The delay is the time left: timeout plus lastInteractionTime minus now, and at least
            // 1 ms.
            UiHelper.mainHandler.postDelayed(this.screenTimeoutTask, Math.max(1L, getScreenTimeoutMillis() + this.lastInteractionTime - System.currentTimeMillis()));
        }
    }

    /**
     * Runs runnable at once unless issue needs a Wi-Fi confirmation. In that case it shows a
     * dialog whose positive button saves the Wi-Fi-only choice, marks the issue and then runs
     * runnable. When the activity is finishing or paused, all checks are skipped and runnable runs
     * directly.
     */
    public final void runAfterWifiCheck(Runnable runnable, Issue issue) {
        if (!isFinishing() && !this.paused) {
            // A null issue needs no confirmation and falls through to run.
            if (issue == null) {
                // nothing to confirm
            } else {
                AlertDialog current = this.dialog;
                // While a confirmation is showing, a second request returns without running its
                // runnable, so that request is dropped.
                if (current != null && current.isShowing()) {
                    // dialog is already opened
                    return;
                } else {
                    AlertDialog previous = this.dialog;
                    if (previous != null) {
                        // dispose
                        previous.dismiss();
                        this.dialog = null;
                    }
                    if (DraviNoApp.getExistingInstance().getAppConfiguration().downloads.skipWifiPrompt) {
                        // the configuration turns the confirmation off
                    } else {
                        // The result is null on devices
                        // without a mobile network.
                        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                        if (networkInfo == null) {
                            // it is not mobile network
                        } else {
                            final UserPreferences userSettings = DraviNoApp.getExistingInstance().getUserSettings();

                            // No dialog is shown without a mobile connection or when
                            // issue.isVisible is already true. DialogClickListener sets isVisible
                            // on confirmation, so an issue confirmed once is not asked about
                            // again.
                            if (!NetworkUtils.isMobileConnection() || issue.isVisible) {
                                // no confirmation needed
                            } else {
                                Context themeWrapper = new ContextThemeWrapper(this, R.style.Theme_Dravino);

                                View view = LayoutInflater.from(themeWrapper).inflate(R.layout.download_using_wifi_only, null);
                                final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
                                // The checkbox starts from the stored data_access_wifi value.
                                checkBox.setChecked(userSettings.isDataAccessWifi());

                                AlertDialog.Builder builder = new AlertDialog.Builder(themeWrapper, R.style.Theme_Dravino_Info_Dialog_Alert);
                                builder.setTitle(R.string.downloading_large_file);
                                // The positive listener receives the checkbox, the issue and the
                                // runnable, so the runnable runs only after the user proceeds.
                                builder.setView(view)
                                        .setNegativeButton(R.string.btn_cancel, new CancelActionListener(issue, 3))
                                        .setPositiveButton(R.string.proceed, new DialogClickListener(checkBox, issue, runnable, 0));

                                AlertDialog dialog = builder.create();
                                // Stored so that onPause can dismiss it and later calls see it as
                                // showing.
                                this.dialog = dialog;
                                dialog.show();

                                // wifi confirmation dialog is opened
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Exceptions from runnable are logged and passed to errorReporter rather than reaching the
        // caller.
        try {
            runnable.run();
        } catch (Throwable throwable) {
            Logger.log(throwable);
            DraviNoApp.getExistingInstance().errorReporter.onError(throwable);
        }
    }

    public static final class SettingsChangedEvent {
    }
}
