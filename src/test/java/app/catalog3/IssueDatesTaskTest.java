/*
 * Runs IssueDatesTask and MultiIssueDatesTask directly against a local stub service and compares
 * the issue days they return as yyyy-MM-dd strings, newest first. The tests cover a title's full
 * list, an end date that keeps that day and older ones, and a page-size limit. They also cover a
 * two-title section paged with a skip count, an unknown title raising ResponseException, and
 * LatestIssuesRepository.observeIssues delivering Resource states to its callbacks. setUp points
 * the XML server at the stub before signing in, because the tasks build their requests from
 * NdRequest.serverUrls.
 */
package app.catalog3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.evsanor.dravino.android.core.net.exception.ResponseException;

import app.api.NdRequest;
import app.core.Resource;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.IssueDateInfo;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Ref;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import servicestub.ServiceStub;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/** Job C3 (publication details / archive): a title's past issues (get-issue-dates) and a section's (get-multiple-issue-dates), newest first, page by page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class IssueDatesTaskTest {

    /**
     * Started fresh for each test and stopped in tearDown, so no issue data or session carries
     * over between tests.
     */
    private ServiceStub stub;
    private Service service;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
        // Registers the stub under the key currently in use, so the app's XML requests reach the
        // stub rather than a real server.
        NdRequest.serverUrls.put(NdRequest.currentServerKey, stub.xmlUrl());
        service = AppDriver.signInAndSelect("anna@example.org", "lettura-anna");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void theArchiveListsTheTitlesIssuesNewestFirst() throws Exception {
        // A repository built without arguments returns the title's four issues, newest first.
        assertEquals(List.of("2026-12-12", "2026-12-11", "2026-12-10", "2026-12-09"), dates("tise", null, new LatestIssuesRepository()));
    }

    @Test
    public void anEndDateKeepsThatDayAndOlderAndAPageIsLimited() throws Exception {
        // With an end date, that day is kept and only older issues follow it. Without one, a page
        // size of 2 cuts the list after the two newest.
        assertEquals(List.of("2026-12-11", "2026-12-10", "2026-12-09"), dates("tise", "2026-12-11", new LatestIssuesRepository()));
        assertEquals(List.of("2026-12-12", "2026-12-11"), dates("tise", null, new LatestIssuesRepository(2)));
    }

    @Test
    public void aSectionOfSeveralTitlesPagesThroughTheirIssuesNewestFirst() throws Exception {
        // A single repository with a page size of 3 is shared by both calls, so the second call
        // continues from the skip count.
        LatestIssuesRepository pages = new LatestIssuesRepository(3);
        // Skip 0 merges both titles newest first. Two entries on the same day appear as separate
        // items, one for each title.
        assertEquals(List.of("2026-12-12", "2026-12-11", "2026-12-11"), multiDates(pages, 0));
        // Skip 3 returns the next three issues after the first page.
        assertEquals(List.of("2026-12-10", "2026-12-09", "2026-12-04"), multiDates(pages, 3));
    }

    @Test
    public void anUnknownTitleIsAnError() {
        // The stub does not know the code, and the failure reaches the caller as a thrown
        // ResponseException instead of an empty list.
        assertThrows(ResponseException.class, () -> dates("zzzz", null, new LatestIssuesRepository()));
    }

    @Test
    public void issuesAskedBeforeTheCatalogIsLoadedEndEmptyNotLoading() throws Exception {
        List<Resource<?>> seen = new ArrayList<>();
        // The callback is a Kotlin function, so the Java lambda must return Unit.INSTANCE.
        new LatestIssuesRepository().observeIssues(new Pair<>(service, "tise"), state -> {
            seen.add(state);
            return Unit.INSTANCE;
        });
        // Passes only when at least one state has arrived and the latest is Empty. If no issues
        // are cached yet, observing must not stay in Loading.
        assertTrue(seen.toString(), AppDriver.idleUntil(() -> !seen.isEmpty() && seen.get(seen.size() - 1) instanceof Resource.Empty));
    }

    private List<String> multiDates(LatestIssuesRepository repository, int skip) throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        List<String> found = new ArrayList<>();
        // Both title codes, an empty end-date holder, the skip count, and a key whose second part
        // joins the codes with a comma.
        for (IssueDateInfo info : new MultiIssueDatesTask(List.of("tise", "vano"), new Ref.ObjectRef<>(), true, repository, skip,
                new Pair<>(service, "tise,vano")).call()) {
            found.add(day.format(info.date));
        }
        return found;
    }

    private List<String> dates(String cid, String endDate, LatestIssuesRepository repository) throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // The task reads its end date through this holder. Null means no limit.
        Ref.ObjectRef<Date> end = new Ref.ObjectRef<>();
        end.element = endDate == null ? null : day.parse(endDate);
        List<String> found = new ArrayList<>();
        // call() runs the task on this thread, so the dates can be collected in order without
        // waiting.
        for (IssueDateInfo info : new IssueDatesTask(List.of(cid), new Pair<>(service, cid), true, repository, end).call()) {
            found.add(day.format(info.date));
        }
        return found;
    }

    /**
     * Two observers register for the same title and service key on one repository, one after the
     * other.
     */
    @Test
    public void aTitlesIssuesShownAgainReachOnlyTheScreenShowingThemNow() throws Exception {
        LatestIssuesRepository repository = new LatestIssuesRepository();
        Pair<Service, String> key = new Pair<>(service, "tise");
        List<Resource<?>> before = new ArrayList<>();
        List<Resource<?>> now = new ArrayList<>();
        repository.observeIssues(key, state -> {
            before.add(state);
            return Unit.INSTANCE;
        });
        // More than one state and a last one that is not Loading means the first load has
        // finished.
        assertTrue(before.toString(), AppDriver.idleUntil(() -> before.size() > 1 && !(before.get(before.size() - 1) instanceof Resource.Loading)));
        // The first observer's count is noted here, so any state delivered to it later can be
        // detected.
        int seenBefore = before.size();
        repository.observeIssues(key, state -> {
            now.add(state);
            return Unit.INSTANCE;
        });
        assertTrue(now.toString(), AppDriver.idleUntil(() -> now.size() > 1 && !(now.get(now.size() - 1) instanceof Resource.Loading)));
        // The second load must reach only the newest observer. The first list has to stay the same
        // size.
        assertEquals(before.toString(), seenBefore, before.size());
    }
}
