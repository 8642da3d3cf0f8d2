package app.download3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import app.DraviNoApp;
import app.download.Issue;
import com.evsanor.dravino.android.core.analytics.customprofiles.ResultCallbackAdapter;
import com.evsanor.dravino.android.core.downloading.DownloadService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotification;

/**
 * Job M6 (notifications): the download service's progress listener (the one DownloadTask gives each issue it
 * downloads) posts the download progress (notification 101) while the issue downloads; when its last part is in, the
 * progress notification goes and the issue's "ready" notification is posted, once.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadProgressNotificationsTest {

    @Test
    public void theDownloadShowsItsProgressAndThenAnnouncesTheReadyIssue() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        Issue issue = new Issue();
        issue.issueId = "tise2026121000000000001001";
        issue.title = "La Tise";
        DraviNoApp.getExistingInstance().getMyLibraryCatalog().getItems();
        DraviNoApp.getExistingInstance().getMyLibraryCatalog().addItem(issue, true);
        issue.setProgressCallback(new ResultCallbackAdapter(8, service, issue));

        issue.queueDownload();
        issue.updateDownloadPercent(40, false);
        ShadowNotification progress = Shadows.shadowOf(Shadows.shadowOf(manager).getNotification(101));
        assertEquals(40, progress.getProgress());
        assertEquals("La Tise", progress.getContentText());
        assertEquals(1, Shadows.shadowOf(manager).size());

        // What DownloadCallback does once the last part is in.
        issue.flags.set(issue.flags.get() & ~2 | 1 | 4);
        issue.updateDownloadPercent(100, true);
        issue.updateDownloadPercent(100, true);
        assertNull(Shadows.shadowOf(manager).getNotification(101));
        Notification ready = Shadows.shadowOf(manager).getNotification(issue.getIssueId().hashCode());
        assertEquals("La Tise", Shadows.shadowOf(ready).getContentTitle());
        assertEquals(1, Shadows.shadowOf(manager).size());
    }
}
