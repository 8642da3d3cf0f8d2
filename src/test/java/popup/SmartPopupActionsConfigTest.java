/*
 * Checks SmartPopupActionsConfig.forPublisher for a named Service together with an Issue. Flags
 * set on the issue switch off their matching actions and leave the other actions on. An offline
 * service, or a null service with a null issue, leaves copying enabled while sharing, commenting
 * and bookmarks are off.
 */
package popup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.download.Issue;
import com.evsanor.dravino.android.core.Service;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job G2 (article action popup): the publisher's flags on the issue turn off their own actions only, and without a reachable service only copying is left. */
@RunWith(RobolectricTestRunner.class)
public class SmartPopupActionsConfigTest {

    private static Service service() {
        Service service = new Service();
        service.name = "laRegione";
        return service;
    }

    @Test
    public void publisherFlagsTurnOffTheirActionsAndLeaveTheOthers() {
        Issue issue = new Issue();
        issue.isCopyingDisabled = true;
        issue.isFacebookDisabled = true;
        issue.isEmailSharingDisabled = true;
        issue.isSynced = true; // comments disabled by the publisher
        issue.isHidden = true; // Instapaper disabled by the publisher

        // The issue carries five flags, and the next lines check the action each one controls.
        SmartPopupActionsConfig config = SmartPopupActionsConfig.forPublisher(service(), issue);

        assertFalse(config.copyingEnabled);
        assertFalse(config.facebookSharing);
        assertFalse(config.emailSharing);
        assertFalse(config.commenting);
        assertFalse(config.instapaperSharing);
        // Actions whose flag is not set on the issue stay on.
        assertTrue(config.generalSharing);
        assertTrue(config.twitterSharing);
        assertTrue(config.evernoteSharing);
        assertTrue(config.onenoteSharing);
    }

    @Test
    public void anOfflineOrMissingServiceLeavesOnlyCopying() {
        Service offline = service();
        offline.setOffline(true);
        for (SmartPopupActionsConfig config : new SmartPopupActionsConfig[] {
                SmartPopupActionsConfig.forPublisher(offline, new Issue()), SmartPopupActionsConfig.forPublisher(null, null)}) {
            assertTrue(config.copyingEnabled);
            assertFalse(config.generalSharing);
            assertFalse(config.facebookSharing);
            assertFalse(config.emailSharing);
            assertFalse(config.commenting);
            assertFalse(config.bookmarksEnabled);
        }
    }
}
