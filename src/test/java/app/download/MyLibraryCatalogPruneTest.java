/*
 * Checks that pruneItems edits the list in place, dropping expired issues and unstarted withdrawn
 * copies of a title that still has a live issue, and keeping the rest in their order.
 */
package app.download;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job E4 (library sync): pruneItems drops expired issues and withdrawn copies of a title that has a live issue. */
@RunWith(RobolectricTestRunner.class)
public class MyLibraryCatalogPruneTest {

    private static Issue issue(String issueId, Date expiration, boolean deleted, boolean started) {
        Issue issue = new Issue();
        issue.issueId = issueId;
        issue.expirationDate = expiration;
        issue.isDeleted = deleted;
        issue.isStarted = started;
        return issue;
    }

    @Test
    public void expiredAndWithdrawnItemsAreRemoved() {
        // Read once so both offsets share an instant: 3,600,000 ms is one hour past, 86,400,000 ms
        // one day ahead.
        long now = System.currentTimeMillis();
        Issue expired = issue("tise2026121000000000001001", new Date(now - 3_600_000L), false, false);
        Issue valid = issue("tise2026121100000000001001", new Date(now + 86_400_000L), false, false);
        // A null expiration does not expire, so this stays and gives tise its live issue.
        Issue live = issue("tise2026121200000000001001", null, false, false);
        Issue withdrawn = issue("tise2026120900000000001001", null, true, false);
        Issue withdrawnStarted = issue("tise2026120800000000001001", null, true, true);
        // Withdrawn but of vano, which has no live issue here, so it is kept.
        Issue withdrawnOtherTitle = issue("vano2026120700000000001001", null, true, false);
        ArrayList<Issue> items = new ArrayList<>(Arrays.asList(expired, valid, live, withdrawn, withdrawnStarted, withdrawnOtherTitle));

        MyLibraryCatalog.pruneItems(items);

        assertEquals(Arrays.asList(valid, live, withdrawnStarted, withdrawnOtherTitle), items);
    }
}
