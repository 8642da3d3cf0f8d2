/*
 * Drives the app under Robolectric on a 360dp by 640dp portrait screen to check the order form,
 * reached three ways: from a catalogue cover, from an order link, and from the auto-download
 * offer. setUp starts the ServiceStub before launching Main with the catalogue stored, and
 * tearDown stops the stub, so each test works against a fresh one. Each test taps through the
 * screens with AppDriver, then reads the shown OemOrderFragment through form() and checks its cid,
 * its shown date and its calendar. Recursive view-tree walks find the covers and the issue days.
 * Dates are parsed from yyyyMMdd text for comparison with getIssueDate.
 */
package app.layout3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.DraviNoApp;
import app.di4.RegistrationFragment;
import app.publications2.PublicationsFragment;
import app.thumbnail.ProportionalThumbnail;
import ch.laregione.app.R;
import com.evsanor.dravino.android.core.catalog.Publication;
import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import runnables.AutoDownloadHelper;
import servicestub.ServiceStub;
import testsupport.AppDriver;

/**
 * Jobs C1/D1/D2 (a title of the catalogue opens its order form on its latest issue; the form's calendar lists the
 * issue dates the service gives and a pick reaches the form), D1 (the order link opens the form on its date; a date
 * without an issue is refused when ordered) and D4 (the auto-download offer's buttons end on the issue offered), from
 * Main started through the launcher intent on the service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port")
public class OrderFormTest {

    private ServiceStub stub;
    private ActivityController<? extends Activity> main;

    @Before
    public void setUp() throws Exception {
        // The stub is started before the launch, so the app's first requests already reach it.
        stub = AppDriver.startStub();
        main = AppDriver.launchWithTheCatalogueStored();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void aTitleTapOpensItsOrderFormOnTheLatestIssueAndTheCalendarPicksAnother() throws Exception {
        AppDriver.tap(main.get().getString(R.string.catalog_title));
        // The hub may open with its filter sheet showing; it is closed only in that case, so the
        // test runs the same either way.
        View hub = AppDriver.find((FragmentActivity) main.get(), PublicationsFragment.class).requireView();
        View filterSheet = hub.findViewById(R.id.filter_view);
        if (filterSheet.getVisibility() == View.VISIBLE) {
            AppDriver.tap(filterSheet.findViewById(R.id.close_icon));
        }
        // The first cover of the row under the "Top newspapers" header; the assertion below
        // expects it to be the title with cid tise.
        AppDriver.tap(firstCoverAfter(hub.findViewById(R.id.publications_sections), "Top newspapers"));

        OemOrderFragment form = form();
        assertEquals("tise", form.getCid());
        assertTrue(AppDriver.texts().toString(), AppDriver.texts().contains("Sat, Dec 12, 2026"));
        // issueDays keeps only the enabled, clickable cells tagged with a Date, so the four texts
        // are the days the service has issues for, not every cell of the month.
        List<View> days = issueDays(form.requireView().findViewById(R.id.calendar_view));
        assertEquals(Arrays.asList("9", "10", "11", "12"), textsOf(days));

        // Index 2 of ["9", "10", "11", "12"] is day 11, so the form's date becomes 20261211.
        AppDriver.tap(days.get(2));
        assertTrue(AppDriver.texts().toString(), AppDriver.texts().contains("Fri, Dec 11, 2026"));
        assertEquals(day("20261211"), form.getIssueDate());
    }

    @Test
    public void theOrderLinkOpensTheFormOnItsDateAndADateWithoutAnIssueIsRefused() throws Exception {
        // Day 13 is not among the calendar's issue days checked next, so ordering it must be
        // refused.
        AppDriver.openLink(main, "laregione://laregione.ch/order?cid=tise&date=20261213");
        assertTrue(AppDriver.texts().toString(), AppDriver.texts().contains("Sun, Dec 13, 2026"));
        assertEquals(Arrays.asList("9", "10", "11", "12"), textsOf(issueDays(form().requireView().findViewById(R.id.calendar_view))));
        AppDriver.tap(main.get().getString(R.string.order_open_issue));
        // idleUntil runs the app until the error text shows; the screen's texts are the failure
        // message.
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().contains(main.get().getString(R.string.error_ordering_issue))));
        // No RegistrationFragment shows, so the refusal does not carry on into registration.
        assertNull("the refusal ends there", AppDriver.find((FragmentActivity) main.get(), RegistrationFragment.class));
        AppDriver.tap(main.get().getString(R.string.btn_ok));

        AppDriver.openLink(main, "laregione://laregione.ch/order?cid=tise&date=20261211");
        assertTrue(AppDriver.texts().toString(), AppDriver.texts().contains("Fri, Dec 11, 2026"));
        // before marks the request count, so requestsSince counts only the requests the next tap
        // sends, and exactly one of them must be get-issues.
        int before = stub.requests().size();
        AppDriver.tap(main.get().getString(R.string.order_open_issue));
        assertEquals(1, count(AppDriver.requestsSince(stub, before, "get-issues"), "get-issues"));
        // This device has no account: the service asks for a sign-in, and the form says so.
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().contains(main.get().getString(R.string.account_status))));
    }

    @Test
    public void theAutoDownloadOfferEndsOnTheIssueItOffered() throws Exception {
        // A cover as the feed home's latest issues build it (FeaturedThumbnailAdapter for a single title): opening it
        // offers auto-download first.
        offer("vano", "20261204");
        // Declining the offer still ends on the form for vano on the offered date.
        AppDriver.tap(main.get().getString(R.string.maybe_later));
        assertEquals("vano", form().getCid());
        assertTrue(AppDriver.texts().toString(), AppDriver.texts().contains("Fri, Dec 4, 2026"));

        offer("tise", "20261211");
        AppDriver.tap(main.get().getString(R.string.auto_download));
        // Accepting stores tise as the auto-download setting of the current service and then ends
        // on the form too.
        assertEquals("tise", AutoDownloadHelper.getAutoDownload(DraviNoApp.getExistingInstance().getServiceManager().getCurrentService(), "tise"));
        assertEquals("tise", form().getCid());
        assertTrue(AppDriver.texts().toString(), AppDriver.texts().contains("Fri, Dec 11, 2026"));
    }

    private void offer(String cid, String date) throws Exception {
        // The title comes from the stored catalogue and its issueDate is overwritten, so the cover
        // built from it carries the date under test.
        Publication title = DraviNoApp.getExistingInstance().getNewspaperDao().findNewspaper(null, cid);
        title.issueDate = day(date);
        ThumbnailView cover = new ThumbnailView(main.get(), null);
        cover.bind(new ProportionalThumbnail(title, new s00.a_2(), "", 120, 155, false, true));
        AppDriver.tap(cover);
        // The offer must be showing before the caller taps one of its buttons.
        assertNotNull(AppDriver.viewWithText(main.get().getString(R.string.auto_download_new_issues_question)));
    }

    private OemOrderFragment form() {
        // Fails with a message instead of returning null, so callers can use the form directly.
        OemOrderFragment form = AppDriver.find((FragmentActivity) main.get(), OemOrderFragment.class);
        assertNotNull("the order form shows", form);
        return form;
    }

    /** The first cover of the hub's row that follows the header {@code header}. */
    private static View firstCoverAfter(ViewGroup sections, String header) {
        // after turns true on the header's own row, and the check comes before the |=, so that row
        // is never searched. With rows [header, spacer, covers], the spacer is skipped for having
        // no cover and the third row's first cover is returned.
        boolean after = false;
        for (int i = 0; i < sections.getChildCount(); i++) {
            View row = sections.getChildAt(i);
            List<View> covers = new ArrayList<>();
            collect(row, ThumbnailView.class, covers);
            if (after && !covers.isEmpty()) {
                return covers.get(0);
            }
            after |= AppDriver.texts(row).contains(header);
        }
        // Reached when the header is missing or no later row holds a cover.
        throw new AssertionError("no cover after " + header);
    }

    /** The calendar's days that have an issue (enabled and tapable). */
    private static List<View> issueDays(View calendar) {
        List<View> cells = new ArrayList<>();
        collect(calendar, TextView.class, cells);
        List<View> days = new ArrayList<>();
        for (View cell : cells) {
            // A cell lacking any one of the three conditions is left out.
            if (cell.isEnabled() && cell.getTag() instanceof Date && cell.hasOnClickListeners()) {
                days.add(cell);
            }
        }
        return days;
    }

    private static void collect(View view, Class<?> type, List<View> found) {
        // Descent stops at a match, so views of the type nested inside a matching view are not
        // collected; the order follows the children's order, depth first.
        if (type.isInstance(view)) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    private static List<String> textsOf(List<View> views) {
        List<String> texts = new ArrayList<>();
        for (View view : views) {
            // The cast holds because the only views passed in come from issueDays, which collects
            // TextViews.
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    private static int count(List<String> requests, String type) {
        int n = 0;
        for (String request : requests) {
            n += request.equals(type) ? 1 : 0;
        }
        return n;
    }

    private static Date day(String yyyyMMdd) throws Exception {
        // Locale.US keeps the parsing the same on any device locale; the result is midnight of
        // that day in the default time zone.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).parse(yyyyMMdd);
    }
}
