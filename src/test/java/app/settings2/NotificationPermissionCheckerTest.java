/*
 * Moves one NotificationPermissionChecker through four states, changing one input at a time. The
 * states are: before app_first_run is set to true; after it is set with the permission denied;
 * with the permission granted; and denied again with the request dismissed in the state prefs.
 * Each step keeps the preferences and permission left by the step before, so the order matters.
 */
package app.settings2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import app.DraviNoApp;
import app.permissions.PermissionHelperWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Job L2 (push-notification permission): the request shows only after the first run, while denied and not dismissed. */
@RunWith(RobolectricTestRunner.class)
public class NotificationPermissionCheckerTest {

    @Test
    public void asksOnlyAfterTheFirstRunWhileDeniedAndNotDismissed() {
        DraviNoApp app = DraviNoApp.getExistingInstance();
        Application context = RuntimeEnvironment.getApplication();
        // As ServiceProviderFactory builds it for the publications hub.
        NotificationPermissionChecker checker = new NotificationPermissionChecker(
                app.getUserSettings(), new PermissionHelperWrapper(context), app.getAppConfiguration());
        // Denying POST_NOTIFICATIONS first means the first false can come only from the first-run
        // check, not from a granted permission.
        Shadows.shadowOf(context).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);

        assertFalse("not on the first run", checker.shouldShowNotificationRequest());

        // The first-run flag goes into the main prefs, while the dismissal later goes into the
        // state prefs; the checker's answer follows both.
        app.getUserSettings().getMainPrefs().edit().putBoolean("app_first_run", true).commit();
        assertTrue("denied, after the first run", checker.shouldShowNotificationRequest());

        Shadows.shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertFalse("already granted", checker.shouldShowNotificationRequest());

        // The permission is denied again before the dismissal is written, so the last false can
        // come only from show_notifications_request.
        Shadows.shadowOf(context).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        app.getUserSettings().getStatePrefs().edit().putBoolean("show_notifications_request", false).commit();
        assertFalse("the user turned the request off", checker.shouldShowNotificationRequest());
    }
}
