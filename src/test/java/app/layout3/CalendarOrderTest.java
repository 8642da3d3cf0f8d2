/*
 * Signs a reader in against the stub, gives her a purchase of one dated issue only, then opens the
 * order form through a deep link and picks that date in its calendar. The form starts on the
 * latest issue. After the day is tapped, its header must show the picked date. Open issue must
 * then put that dated issue in the library catalogue without reaching the offers screen. issueDay
 * finds the tappable calendar cell by walking the view tree.
 */
package app.layout3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.DraviNoApp;
import ch.laregione.app.R;
import com.evsanor.dravino.android.core.Service;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import servicestub.ServiceStub;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/** Job D2 (issue calendar): a date picked in the order form's calendar is the issue "Open issue" orders. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class CalendarOrderTest {

    private ServiceStub stub;

    @Before
    public void setUp() throws Exception {
        stub = AppDriver.startStub();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void aDatePickedInTheCalendarIsTheOneOrdered() throws Exception {
        DraviNoApp app = DraviNoApp.getExistingInstance();
        Service service = AppDriver.signIn("anna@example.org", "lettura-anna");
        // blockingGet waits for the profile fetch to finish before the service list is reloaded.
        app.getUserProfileRepository().fetchUserProfile(service, true, false).blockingGet();
        app.getServiceManager().reload();
        // anna bought the issue of 10 December only: ordering the latest (12 December) would lead to the offers.
        stub.grantPurchase("anna@example.org", "tise", "2026-12-10");
        ActivityController<? extends Activity> main = AppDriver.launchWithTheCatalogueStored();
        AppDriver.openLink(main, "laregione://laregione.ch/order?cid=tise");
        // The form first shows the latest issue's date; waiting for it means the calendar is on
        // screen before a day is searched for.
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().contains("Sat, Dec 12, 2026")));

        AppDriver.tap(issueDay(AppDriver.viewWithId(R.id.calendar_view), "10"));
        assertTrue(AppDriver.texts().toString(), AppDriver.texts().contains("Thu, Dec 10, 2026"));
        AppDriver.tap(main.get().getString(R.string.order_open_issue));
        // This is the same day, 10 December 2026, that was tapped, so the catalogue lookup checks
        // for the ordered issue rather than the latest one.
        Date picked = new SimpleDateFormat("yyyyMMdd", Locale.US).parse("20261210");
        assertTrue(stub.requests().toString(),
                AppDriver.idleUntil(() -> app.getMyLibraryCatalog().findByPrefixAndDate("tise", picked) != null));
        assertTrue(AppDriver.texts().toString(), !AppDriver.texts().contains("Choose an offer"));
    }

    /** The calendar's day {@code text} that has an issue (enabled and tapable). */
    private static View issueDay(View view, String text) {
        // A view counts only if it is an enabled, clickable TextView tagged with a Date and
        // showing exactly the day text. A disabled day is passed over, and so is any plain label
        // with the same digits.
        if (view instanceof TextView && view.isEnabled() && view.getTag() instanceof Date && view.hasOnClickListeners()
                && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The search is depth-first over the children in order: the first matching cell is
        // returned, and null comes back when no cell in the tree matches.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View day = issueDay(((ViewGroup) view).getChildAt(i), text);
                if (day != null) {
                    return day;
                }
            }
        }
        return null;
    }
}
