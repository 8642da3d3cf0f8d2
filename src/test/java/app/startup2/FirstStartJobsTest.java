package app.startup2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import app.DraviNoApp;
import app.core.SessionTracker;
import app.di4.RegistrationFragment;
import app.notifications.NotificationPermissionState;
import app.publications2.PublicationsFragment;
import authorization.PushNotificationsBannerFragment;
import com.evsanor.dravino.android.oem.Main;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import servicestub.ServiceStub;
import testsupport.AppDriver;

/**
 * Jobs A1, A2 and L2 (the start, the GDPR banner, the push-notification banner), from Main started through the launcher
 * intent with the build's switches: a first start shows Home with the push-notification banner where the hub asks for
 * the permission (and no sign-up form); the GDPR banner holds the first start until it is accepted; a start with the
 * service away throws nothing on the app's threads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = testsupport.ShadowSaxXml.class)
public class FirstStartJobsTest {

    private ServiceStub stub;
    private SharedPreferences state;
    /** The Mains a test started: a Main left running would take the next test's hub effects (the banner). */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        stub = AppDriver.startStub();
        state = DraviNoApp.getExistingInstance().getUserSettings().getStatePrefs();
        // A reader who never answered the banner, in a process that has not asked yet (both outlive a test in one JVM).
        state.edit().remove("show_notifications_request").commit();
        NotificationPermissionState.setRequested(false);
        // The process's session count and the preferences it writes the first run to (static, from an earlier test's app).
        Field session = SessionTracker.class.getDeclaredField("instance");
        session.setAccessible(true);
        session.set(null, null);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> main : started) {
            if (!main.get().isDestroyed()) {
                main.pause().stop().destroy();
            }
        }
        stub.stop();
    }

    @Test
    public void aFirstStartShowsHomeWithThePushNotificationBannerWhoseAllowAsksTheSystem() throws Exception {
        Main main = (Main) startAndAnswerTheStoragePrompt().get();
        assertNotNull("Home shows", AppDriver.find(main, PublicationsFragment.class));
        assertNull("no sign-up form", AppDriver.find(main, RegistrationFragment.class));
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().contains("Stay informed")));

        AppDriver.tap("Allow notifications");
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(main).getLastRequestedPermission();
        assertNotNull("Allow asks the system", asked);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        AppDriver.idle();
        assertNull("the system's answer closes the banner", AppDriver.find(main, PushNotificationsBannerFragment.class));
        assertFalse(AppDriver.texts().contains("Stay informed"));
    }

    @Test
    public void theBannersCloseButtonClosesItAndItShowsOnce() throws Exception {
        ActivityController<? extends Activity> first = startAndAnswerTheStoragePrompt();
        assertTrue("the hub asks through the banner",
                AppDriver.idleUntil(() -> AppDriver.find((Main) first.get(), PushNotificationsBannerFragment.class) != null));
        PushNotificationsBannerFragment banner = AppDriver.find((Main) first.get(), PushNotificationsBannerFragment.class);
        AppDriver.tap(closeButton((ViewGroup) banner.requireView()));
        assertNull(AppDriver.find((Main) first.get(), PushNotificationsBannerFragment.class));
        assertFalse(AppDriver.texts().contains("Stay informed"));
        assertNull("Close asks nothing", Shadows.shadowOf(first.get()).getLastRequestedPermission());

        first.pause().stop().destroy();
        NotificationPermissionState.setRequested(false);  // a new process
        Main next = (Main) launch().get();
        assertNotNull(AppDriver.find(next, PublicationsFragment.class));
        assertNull("shown once, the banner doesn't come back", AppDriver.find(next, PushNotificationsBannerFragment.class));
    }

    @Test
    public void theGdprBannerHoldsTheFirstStartAndAcceptIsStoredAndTheStartGoesOnToHome() throws Exception {
        assertTrue("the build shows the banner", DraviNoApp.getExistingInstance().getAppConfiguration().oemBuildParams.showGdprConsentBanner);
        assertFalse("the build has no sign-in splash", DraviNoApp.getExistingInstance().getAppConfiguration().oemBuildParams.showSplashLogin);
        state.edit().remove("GdprAccepted").remove("is_splash_passed").commit();  // a first start

        Main main = (Main) startAndAnswerTheStoragePrompt().get();
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().stream().anyMatch(t -> t.startsWith("We use cookies"))));
        assertNull("the start waits for the answer", AppDriver.find(main, PublicationsFragment.class));
        assertFalse(state.getBoolean("GdprAccepted", false));

        AppDriver.tap("OK");
        assertTrue("Accept is stored", state.getBoolean("GdprAccepted", false));
        assertFalse(AppDriver.texts().stream().anyMatch(t -> t.startsWith("We use cookies")));
        assertTrue("the start goes on to Home", AppDriver.idleUntil(() -> AppDriver.find(main, PublicationsFragment.class) != null));
    }

    @Test
    public void aStartWithTheServiceAwayThrowsNothingOnTheAppsThreads() throws Exception {
        startAndAnswerTheStoragePrompt().pause().stop().destroy();
        stub.stop();
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> uncaught.add(error));
        try {
            Main main = (Main) launch().get();
            AppDriver.idle(40);
            assertNotNull("Home shows", AppDriver.await(main, PublicationsFragment.class));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(uncaught.toString(), 0, uncaught.size());
    }

    @Test
    public void aSignInSplashDueEveryTwoDaysShowsAgainOnceTwoDaysHavePassed() throws Exception {
        app.config.AppConfig.OemBuildParams params = DraviNoApp.getExistingInstance().getAppConfiguration().oemBuildParams;
        params.showSplashLogin = true;  // a build with the sign-in splash, shown every two days
        params.splashScreenLoginFrequency = app.config.AppConfig.SplashLoginFrequency.EveryDay;
        params.splashScreenLoginFrequencyDays = 2;
        // A reader who accepted the banner and passed the splash, which last showed three days ago.
        state.edit().putBoolean("GdprAccepted", true).putBoolean("is_splash_passed", true)
                .putLong("last_time_splash_login_shown", System.currentTimeMillis() - 3 * 86400000L).commit();

        Main main = (Main) startAndAnswerTheStoragePrompt().get();
        assertTrue("the splash's sign-in shows again", AppDriver.idleUntil(() -> {
            View signIn = main.findViewById(ch.laregione.app.R.id.splash_sign_in);
            return signIn != null && signIn.isShown();
        }));
    }

    /** Starts Main and answers the first start's storage question, if it comes, as the reader does (Yes). */
    private ActivityController<? extends Activity> startAndAnswerTheStoragePrompt() throws Exception {
        ActivityController<? extends Activity> main = launch();
        if (AppDriver.viewWithText("Yes") != null) {
            AppDriver.tap("Yes");
        }
        return main;
    }

    private ActivityController<? extends Activity> launch() throws Exception {
        ActivityController<? extends Activity> main = AppDriver.launch();
        started.add(main);
        return main;
    }

    private static View closeButton(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ImageButton) {
                return child;
            }
            if (child instanceof ViewGroup && closeButton((ViewGroup) child) != null) {
                return closeButton((ViewGroup) child);
            }
        }
        return null;
    }
}
